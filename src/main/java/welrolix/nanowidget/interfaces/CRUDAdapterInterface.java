/*
 * Generic contract for adapters whose item list is added to, removed from, updated and read by
 * index.
 */
package welrolix.nanowidget.interfaces;

import java.util.List;

public interface CRUDAdapterInterface<T> {
    void addItem(T newMessage);
    void removeItem(T msg);
    void addItems(List<T> messages);
    void clearList();
    void updateItem(int index, T newItem);
    void showItem(T newItem, int index);

    List<T> getItems();
    T getItem(int index);
    /**
     * Removes by position, overloading the by-object removeItem above.
     */
    void removeItem(int index);
}
