/* Stand-in for the androidx data-binding runtime (androidx.databinding): only the members this app calls. */
package androidx.databinding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;

/**
 * Inflates a layout and wraps it in its generated binding. The binding class is found from the
 * root's tag the way the data-binding compiler names it: "layout-sw600dp/item_device_0" in package
 * com.example gives com.example.databinding.ItemDeviceBindingSw600dpImpl.
 */
public class DataBindingUtil {
    /** No component is ever set in this app, so the default stays null. */
    private static final DataBindingComponent sDefaultComponent = null;

    private DataBindingUtil() {
    }

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, sDefaultComponent);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, DataBindingComponent bindingComponent) {
        boolean attached = parent != null && attachToParent;
        int before = attached ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attached) {
            // The library binds a layout that adds several views (such as a merge root) and
            // returns a binding over all of them; this stub accepts only a single new root and
            // throws otherwise.
            if (parent.getChildCount() - before != 1) {
                throw new IllegalStateException("A data-binding layout must have exactly one root view");
            }
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return bind(bindingComponent, view, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        Object tagObj = root.getTag();
        if (!(tagObj instanceof String)) {
            throw new RuntimeException("view must have a tag");
        }
        String tag = (String) tagObj;
        Resources res = root.getResources();
        String name = res.getResourceEntryName(layoutId);
        int slash = tag.indexOf('/');
        int underscore = tag.lastIndexOf('_');
        if (!tag.startsWith("layout") || slash < 0 || underscore < slash
                || !tag.substring(slash + 1, underscore).equals(name)) {
            throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
        }
        // The library looks up the binding through its generated mapper classes. This stub instead
        // builds the class name from the layout's entry name and the tag's qualifier folder, and
        // loads that class by reflection.
        String className = res.getResourcePackageName(layoutId) + ".databinding." + camel(name) + "Binding"
                + camel(tag.substring("layout".length(), slash)) + "Impl";
        try {
            return (T) Class.forName(className).getConstructor(DataBindingComponent.class, View.class)
                    .newInstance(bindingComponent, root);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No binding " + className + " for tag " + tag, e);
        }
    }

    /** "item_device" gives "ItemDevice", "-sw600dp" gives "Sw600dp". */
    private static String camel(String s) {
        StringBuilder out = new StringBuilder();
        for (String part : s.split("[_-]")) {
            if (!part.isEmpty()) {
                out.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        return out.toString();
    }
}
