/*
 * From a background thread, queues three steps on the browse activity's UI thread in order: the
 * adapter's increment runnable, a jump to the first row, and then the adapter's stop runnable.
 */
package org.melrolin.android.conjugator_pro_de;

class BrowseUpdateThread extends Thread {
  final ActivityBrowse browse;

  BrowseUpdateThread(ActivityBrowse activity) {
    browse = activity;
  }

  @Override
  public void run() {
    browse.runOnUiThread(((BrowseAdaptor)browse.getListAdapter()).MakeRunnableInc());
    browse.getListView().post(new Runnable() {
        public void run() {
          browse.setSelection(0);
        }
      });
    browse.getListView().post(((BrowseAdaptor)browse.getListAdapter()).MakeRunnableStop());
  }
}
