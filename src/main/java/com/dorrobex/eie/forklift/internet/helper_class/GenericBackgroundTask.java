/*
 * Adapts three Runnables to AsyncTask's lifecycle: the pre step in onPreExecute, the main work in
 * doInBackground on a worker thread, and the post step in onPostExecute. The String type arguments
 * and the result go unused.
 */
package com.dorrobex.eie.forklift.internet.helper_class;

import android.os.AsyncTask;

class  GenericBackgroundTask extends AsyncTask<String, String, String> {
	 

	Runnable PreExec;

	Runnable PostExec;


	Runnable BackExec;

	/**
	 * Arguments come in the order pre, background, post, which differs from the order the fields
	 * are declared in.
	 */
	public GenericBackgroundTask(Runnable preExec,Runnable backExec, Runnable postExec){
		super();
		PreExec = preExec;
		PostExec = postExec;
		BackExec = backExec;
		
	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		PreExec.run();



	}

	/**
	 * Runs the background work on the worker thread
	 * */
	protected String doInBackground(String... args) {


		if(isCancelled())
		{
			cancel(true);

		}
		BackExec.run();
		// onPostExecute therefore always receives null.
		return null;
	}

	protected void onProgressUpdate(String... progress) {
	
		
	}

	/**
	 * After completing background task runs the post-execute work
	 * **/
	@Override
	protected void onPostExecute(String result) {

		PostExec.run();


	}

}
