// Stand-in for androidx.appcompat.app.AppCompatActivity (with FragmentActivity's part): an Activity whose
// FragmentManager follows its lifecycle and which hands results back to the fragment that asked.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public class AppCompatActivity extends Activity {
    private final FragmentManager fragmentManager = new FragmentManager(this);
    private final ArrayList<Fragment> resultFragments = new ArrayList<>();

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager.dispatch(1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragmentManager.dispatch(2);
        fragmentManager.dispatch(3);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        fragmentManager.dispatch(4);
    }

    @Override
    protected void onPause() {
        fragmentManager.dispatch(3);
        super.onPause();
    }

    @Override
    protected void onStop() {
        fragmentManager.dispatch(2);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        fragmentManager.dispatch(0);
        super.onDestroy();
    }

    /** The fragment's slot goes into the high 16 bits of the request code, as in AndroidX. */
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (requestCode == -1) {
            startActivityForResult(intent, -1);
            return;
        }
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
        resultFragments.add(fragment);
        // Slots are appended and never reused, so every call takes a new index. AndroidX instead
        // picks a free index and frees it when the result comes back.
        startActivityForResult(intent, (resultFragments.size() << 16) + requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int slot = (requestCode >> 16) - 1;
        if (slot >= 0 && slot < resultFragments.size() && resultFragments.get(slot) != null) {
            Fragment fragment = resultFragments.set(slot, null);
            fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
