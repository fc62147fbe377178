/*
 * Empty abstract base that makes its subclasses Java-serializable.
 */
package com.example.administrator.animalshopping.adapter;

import java.io.Serializable;

public abstract class Entity implements Serializable {
}
