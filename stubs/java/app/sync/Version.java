// Stand-in for a simple-xml package-private internal that the merged classes of app.sync name
// app.sync.Version. Only the members the code uses.
package app.sync;

public interface Version {
}
