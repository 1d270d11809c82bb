/*
 * Empty abstract base type for a member's rights; it declares no members.
 */
package com.jaltavio.emenulib.vo;

public abstract class MemberRight {
}
