/*
 * Same three public strings as KaLaCategoryModel: title and two icon values.
 */
package com.lorvevia.magictalk.data.kala;

public class KaLaComCategoryModel {
    public String title;
    public String icon_check;
    public String icon_uncheck;
}
