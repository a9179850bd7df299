/*
 * Generic callback carrying either a typed payload or an integer code with a message.
 */
package net;

public abstract class RequestCallback<T> {

    public abstract void onSuccess(T data);

    public abstract void onError(int code, String msg);
}
