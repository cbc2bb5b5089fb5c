/*
 * Three abstract hooks that each task implements; the tasks shown fetch in BackgroundTask and
 * broadcast in PostExecute.
 */
package com.dorrobex.eie.forklift.internet.helper_class.tasks.base_task;

public abstract class BaseTaskClass {



    public abstract void PreExecute();


    public abstract void BackgroundTask();



    public abstract void PostExecute();


}
