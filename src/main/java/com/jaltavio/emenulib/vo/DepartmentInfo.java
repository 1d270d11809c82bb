/*
 * Immutable department record holding an id and a name.
 */
package com.jaltavio.emenulib.vo;

public final class DepartmentInfo {
    public final String id, name;

    public DepartmentInfo(String deptId, String deptName) {
        id = deptId;
        name = deptName;
    }
}
