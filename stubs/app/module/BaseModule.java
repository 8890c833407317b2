/*
 * Stand-in for the TMS ad SDK's module base (app.module): a module has an id and is created with
 * a context.
 */
package app.module;

import android.content.Context;

public abstract class BaseModule {
    public abstract int getModuleId();

    public abstract void onCreate(Context context);
}
