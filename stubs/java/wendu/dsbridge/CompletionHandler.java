// Stands in for DSBridge's CompletionHandler (answer of an asynchronous JavaScript-to-Java call).
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);
}
