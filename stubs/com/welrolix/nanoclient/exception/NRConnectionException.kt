// Stand-in for the client SDK's connection failure.
package com.welrolix.nanoclient.exception

class NRConnectionException(message: String) : Exception(message)
