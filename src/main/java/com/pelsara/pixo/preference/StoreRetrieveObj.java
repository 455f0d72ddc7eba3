/*
 * Declares an empty class with no fields or methods.
 */
package com.pelsara.pixo.preference;

public class StoreRetrieveObj {
}
