/*
 * Holds one image resource id that AdapterR shows for a row.
 */
package com.veldara.xam3;

public class model {
    int res;

    public model(int res) {
        this.res = res;
    }
}
