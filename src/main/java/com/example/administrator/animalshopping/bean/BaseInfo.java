/*
 * Declares no fields or methods, so an instance carries no data of its own.
 */
package com.example.administrator.animalshopping.bean;

public class BaseInfo {
}
