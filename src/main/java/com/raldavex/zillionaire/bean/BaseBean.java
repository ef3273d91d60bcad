/*
 * Empty base type with no fields or behaviour of its own.
 */
package com.raldavex.zillionaire.bean;

public class BaseBean {
}
