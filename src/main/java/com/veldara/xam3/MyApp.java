/*
 * Declares an Application subclass that adds no fields or behavior.
 */
package com.veldara.xam3;

import android.app.Application;

public class MyApp extends Application {

}
