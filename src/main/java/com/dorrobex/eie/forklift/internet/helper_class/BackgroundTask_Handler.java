/*
 * Runs a BaseTaskClass off the main thread. Its three steps, PreExecute, BackgroundTask and
 * PostExecute, are wrapped in Runnables and handed to a GenericBackgroundTask, whose AsyncTask
 * lifecycle calls them in that order. On platform levels that support it, each call gets a fresh
 * thread pool of its own. Older levels fall back to AsyncTask's default execute.
 */
package com.dorrobex.eie.forklift.internet.helper_class;

import android.annotation.TargetApi;
import android.os.Build;

import com.dorrobex.eie.forklift.internet.helper_class.tasks.base_task.BaseTaskClass;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundTask_Handler {

	
	/**
	 * Returns as soon as the task is started. Results reach the caller only through whatever the
	 * task's PostExecute does, such as a broadcast.
	 */
	public void PerformBackgroundTask(final BaseTaskClass task)
	{
		GenericBackgroundTask GenTask = new GenericBackgroundTask(new Runnable() {
			
			@Override
			public void run() {
				
				task.PreExecute();
				
			}
		}, new Runnable() {
			
			@Override
			public void run() {
				
				task.BackgroundTask();	
				
			}
		}, new Runnable() {
			
			@Override
			public void run() {
				task.PostExecute();	
				
				
			}
		});
		
		
		StartAsyncTask(GenTask);
		
	}
	
	
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void StartAsyncTask(GenericBackgroundTask task)
	{
		// executeOnExecutor exists only from HONEYCOMB on, so older devices take the plain execute
		// branch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			
	        // Constructs a new ThreadPoolExecutor instance.
	        int CORE_POOL_SIZE = 100;
	        int MAX_POOL_SIZE = 110;
	        
	        int KEEP_ALIVE_TIME = 10;   

	        // Sets the Time Unit to seconds
	        final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

	        // Creates a thread pool manager
	        BlockingQueue<Runnable> taskQueue =
	                new LinkedBlockingQueue<Runnable>(MAX_POOL_SIZE);
	        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(
	                CORE_POOL_SIZE,
	                MAX_POOL_SIZE,
	                KEEP_ALIVE_TIME,
	                KEEP_ALIVE_TIME_UNIT,
	                taskQueue
	            );
	        
	        // The pool takes this one task only: shut down, it lets its thread end once the task
	        // finishes.
	        task.executeOnExecutor(threadPool);			
	        threadPool.shutdown();
		}
	    else
	    {
	    
	        // Hands the task to AsyncTask's own default scheduling instead of a dedicated pool.
	        task.execute();
	    }

	}
	
	
	
}
