// Stand-in for the in-app billing helper's inventory: only its type is used; it holds nothing.
package com.android.billing;

public class Inventory {
}
