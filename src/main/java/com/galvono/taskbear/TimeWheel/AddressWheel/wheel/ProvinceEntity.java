package com.galvono.taskbear.TimeWheel.AddressWheel.wheel;

import java.io.Serializable;

/**
 * 省份条目，只被 ProvItems 的列表类型用到；没有代码读取它的内容。
 */
public class ProvinceEntity implements Serializable {
}
