/*
 * Holds the data that Gson fills from the address JSON: default province, city and area names,
 * plus a nested tree of provinces, their cities and each city's areas. The classes have only
 * getters, so every value comes from deserialization, and any key missing from the JSON leaves its
 * field null. ChooseAddressWheel walks these lists by wheel index and reads each name, both for
 * display and for the confirmed selection.
 */
package com.galvono.taskbear.TimeWheel.AddressWheel;

import java.util.List;

/**
 * 省市区数据（assets/address.txt 或 R.string.address_string），Gson 解析。
 * {"result":{"province":..,"city":..,"area":..,
 *   "provinceItems":{"province":[{"name":..,"city":[{"name":..,"area":[{"name":..}]}]}]}}}
 */
public class AddressModel {
    /**
     * Gson maps JSON keys to field names by default, so renaming any field here breaks parsing.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /** 默认选中的省、市、区 */
        private String province;
        private String city;
        private String area;
        private ProvinceItemsBean provinceItems;

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public ProvinceItemsBean getProvinceItems() {
            return provinceItems;
        }

        public static class ProvinceItemsBean {
            /**
             * In the JSON the province list sits one level down, under provinceItems.province,
             * which is why this wrapper class exists.
             */
            private List<ProvinceBean> province;

            public List<ProvinceBean> getProvince() {
                return province;
            }

            public static class ProvinceBean {
                private String name;
                /**
                 * Position i in this list is the city shown at row i of the city wheel.
                 */
                private List<CityBean> city;

                public String getName() {
                    return name;
                }

                public List<CityBean> getCity() {
                    return city;
                }

                public static class CityBean {
                    private String name;
                    private List<AreaBean> area;

                    public String getName() {
                        return name;
                    }

                    public List<AreaBean> getArea() {
                        return area;
                    }

                    public static class AreaBean {
                        private String name;

                        public String getName() {
                            return name;
                        }
                    }
                }
            }
        }
    }
}
