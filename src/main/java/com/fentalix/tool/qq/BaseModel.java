/*
 * Empty superclass with no members, extended by QQUserInfo.
 */
package com.fentalix.tool.qq;

public class BaseModel {
}
