// Stand-in for a simple-xml internal that R8 filed as org.simpleframework.xml.core.s_2; named only
// as a type by the merged classes of app.sync. No member of it is called.
package org.simpleframework.xml.core;

public class s_2 {
}
