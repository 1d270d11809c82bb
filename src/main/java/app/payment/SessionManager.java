/*
 * getInstance creates the shared instance on its first call and returns the same one afterwards.
 * online stays 0 until setOnline stores another value.
 */
package app.payment;

/**
 * Holds whether the server was reached: 1 after a successful connection check in the settings.
 */
public final class SessionManager {
    public static SessionManager instance;
    public int online;

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public final void setOnline(int online) {
        this.online = online;
    }
}
