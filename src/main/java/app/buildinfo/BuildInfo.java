/*
 * Constants naming the package, build type and debug flag.
 */
package app.buildinfo;

public final class BuildInfo {
  public static final String PACKAGE_NAME = "com.example.dialogkit";
  
  public static final String BUILD_TYPE = "release";
  
  public static final boolean DEBUG = false;
}
