/* Stand-in for the Fragmentation library (me.yokeyword.fragmentation): only the members this app calls. */
package me.yokeyword.fragmentation.anim;

/**
 * The four anim resources a fragment transaction plays: enter for the started fragment, exit for
 * the one it covers, popEnter and popExit for the way back. 0 means no animation.
 */
public class FragmentAnimator {
    private final int enter, exit, popEnter, popExit;

    public FragmentAnimator(int enter, int exit, int popEnter, int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }

    public int getEnter() {
        return enter;
    }

    public int getExit() {
        return exit;
    }

    public int getPopEnter() {
        return popEnter;
    }

    public int getPopExit() {
        return popExit;
    }
}
