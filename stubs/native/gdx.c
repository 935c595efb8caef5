/* Stand-in for libGDX's native library: empty, so that System.loadLibrary("gdx") finds libgdx.so; the physics runs in Java on jbox2d. */
