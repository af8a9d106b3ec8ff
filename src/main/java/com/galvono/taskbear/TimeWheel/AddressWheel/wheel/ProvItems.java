/*
 * Serializable holder for a parsed list of ProvinceEntity items.
 */
package com.galvono.taskbear.TimeWheel.AddressWheel.wheel;

import java.io.Serializable;
import java.util.List;

/**
 * @Description:省市区json解析
 */

public class ProvItems implements Serializable {
  public   List<ProvinceEntity> Province;
}
