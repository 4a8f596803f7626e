package android.support.v4.app;

import android.os.Bundle;

/**
 * Stand-in for the old support-library Fragment type, which ARouter's route compiler looks up by
 * name and ARouter 1.5.2 would hand arguments to for a support fragment route. The app uses
 * androidx fragments and has no such route.
 */
public class Fragment {
    private Bundle arguments;

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }
}
