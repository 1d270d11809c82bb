/*
 * Sends keyword to one server from a list and stores the configured SocketClient in the shared
 * results array at index. Kind 0 takes host and port from a BstClient's serverHosts and
 * serverPorts. Any other kind takes them from a DeskServiceClient's hosts and ports, so source
 * must be of the matching type. Each task writes only its own slot, so tasks for different indexes
 * do not overwrite each other.
 */
package app.callback;

import app.dish2.DataStore;
import desk.client.DeskServiceClient;

/**
 * 向第 index 个服务器发送 Socket 请求，响应不完整时最多再重试两次
 */
public final class ParseTask implements Runnable {

    public final int kind;
    public final Object source;
    /**
     * Shared with the caller and must be at least index + 1 long.
     */
    public final SocketClient[] results;
    public final int index;
    public final String keyword;

    public ParseTask(Object source, SocketClient[] results, int index, String keyword, int kind) {
        this.kind = kind;
        this.source = source;
        this.results = results;
        this.index = index;
        this.keyword = keyword;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                results[index] = new SocketClient();
                results[index].host = (String) ((BstClient) source).serverHosts.get(index);
                results[index].port = (Integer) ((BstClient) source).serverPorts.get(index);
                // The timeout is read from DataStore on each run, so a change there applies to the
                // next task.
                results[index].timeoutSeconds = DataStore.getInstance().timeoutSeconds;
                String host_1 = (String) ((BstClient) source).serverHosts.get(index);
                String result_1 = results[index].sendRequest(keyword);
                // A reply without the closing </fbsmart> tag counts as incomplete and is sent
                // again, at most three sends in all.
                if (!result_1.contains("</fbsmart>"))
                    result_1 = results[index].sendRequest(keyword);
                if (!result_1.contains("</fbsmart>"))
                    result_1 = results[index].sendRequest(keyword);
                break;
            default:
                results[index] = new SocketClient();
                results[index].host = (String) ((DeskServiceClient) source).hosts.get(index);
                results[index].port = (Integer) ((DeskServiceClient) source).ports.get(index);
                results[index].timeoutSeconds = DataStore.getInstance().timeoutSeconds;
                String host_2 = (String) ((DeskServiceClient) source).hosts.get(index);
                String result_2 = results[index].sendRequest(keyword);
                // Same retry rule as kind 0.
                if (!result_2.contains("</fbsmart>"))
                    result_2 = results[index].sendRequest(keyword);
                if (!result_2.contains("</fbsmart>"))
                    result_2 = results[index].sendRequest(keyword);
                break;

        }
    }
}
