/*
 * Declares a subtype of BaseInfo that adds no fields or methods of its own.
 */
package com.example.administrator.animalshopping.bean;

public class GroupInfo extends BaseInfo {
}
