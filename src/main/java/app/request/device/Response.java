/*
 * Empty generic type that Loader's fetch methods declare as their return type.
 */
package app.request.device;

public class Response<T> {
}
