/*
 * Value object pairing an injected value with a parentId, with equals and hashCode over both so
 * instances can act as set or map keys.
 */
package com.galvono.taskbear.IOC.view;

public class ViewInjectInfo {
  public Object value;
  public int parentId;

  public ViewInjectInfo() {
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (!(o instanceof ViewInjectInfo)) {
      return false;
    } else {
      ViewInjectInfo that = (ViewInjectInfo) o;
      // parentId is compared first, then value by equals, where a null value matches only another
      // null value.
      return this.parentId != that.parentId ? false : this.value == null ? that.value == null : this.value.equals(that.value);
    }
  }

  @Override
  public int hashCode() {
    // Requires a non-null value; the hash is 31 times value's hash plus parentId.
    int result = this.value.hashCode();
    result = 31 * result + this.parentId;
    return result;
  }
}
