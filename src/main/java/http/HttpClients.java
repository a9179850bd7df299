/*
 * One shared client with a 15-second connect timeout and a 30-second read timeout.
 */
package http;

public class HttpClients {

    private static final HttpClient client = new HttpClient(15000, 30000);

    public static HttpClient getClient() {
        return client;
    }
}
