/*
 * Adapts a HostActivity to the MapHost contract, with each override forwarding to the wrapped
 * activity so that holders of a MapHost can reach it without knowing its type. The activity goes
 * to the MapHost constructor and is also kept in a field for these forwards. Answers that depend
 * on the window check for a missing window first, giving 0 or false instead of failing.
 */
package app.landmarks;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import java.io.FileDescriptor;
import java.io.PrintWriter;

class ActivityDelegate extends MapHost
{ 
  final HostActivity activity;
  
  @Override
  public Object getHost()
  { return getActivity(); }
  
  public ActivityDelegate(HostActivity activity)
  { super(activity);
    
    this.activity = activity;
  }
  
  @Override
  public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args)
  { activity.dump(prefix, fd, writer, args); }
  
  @Override
  public boolean isAlive(HostCallbacks callbacks)
  { return ! activity.isFinishing(); }
  
  @Override
  public LayoutInflater getLayoutInflater()
  { return activity.getLayoutInflater().cloneInContext(activity); }
  
  public HostActivity getActivity()
  { return activity; }
  
  @Override
  public void destroy()
  { activity.destroyHost(); }
  
  @Override
  public void startActivity(HostCallbacks callbacks, Intent intent, int requestCode)
  { activity.startActivityFromCallbacks(callbacks, intent, requestCode); }

  @Override
  public void requestPermissions(HostCallbacks callbacks, String[] permissions, int requestCode)
  { activity.requestPermissions(callbacks, permissions, requestCode); }

  @Override
  public boolean checkPermission(String permission)
  { return PermissionChecks.checkPermission(activity, permission); }
 
  @Override
  public boolean hasWindow()
  { return activity.getWindow() != null; }
 
  @Override
  public int getWindowAnimations()
  { Window window = activity.getWindow();
    // Gives 0 when no window exists yet, otherwise the window's animation style.
    return window == null ? 0 : window.getAttributes().windowAnimations;
  }

  @Override
  public void attach(HostCallbacks callbacks)
  { activity.attachCallbacks(callbacks); }

  @Override
  public View findView(int id)
  { return activity.findViewById(id); }
  
  @Override
  public boolean hasDecorView()
  { Window window = activity.getWindow();
    // peekDecorView returns null until the decor view exists, so this check does not force the
    // decor view to be created.
    return window != null && window.peekDecorView() != null;
  }
}
