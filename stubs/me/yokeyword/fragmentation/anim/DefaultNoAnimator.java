/* Stand-in for the Fragmentation library (me.yokeyword.fragmentation): only the members this app calls. */
package me.yokeyword.fragmentation.anim;

/** Fragments appear and disappear at once. */
public class DefaultNoAnimator extends FragmentAnimator {
    public DefaultNoAnimator() {
        super(0, 0, 0, 0);
    }
}
