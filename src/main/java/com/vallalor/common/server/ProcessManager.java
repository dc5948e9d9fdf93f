/*
 * Holds one process-wide thread pool that runs request tasks. addProcess wraps a BaseReq in a
 * TextMessageProcess, submits it and returns it, so the caller can cancel it or read its cache.
 */
package com.vallalor.common.server;

import android.content.Context;

import com.vallalor.common.bean.req.BaseReq;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ProcessManager {

	private static ProcessManager instance;
	/**
	 * The pool keeps 2 core threads, grows to at most 20 and queues 3. If no task finishes, tasks
	 * 1–2 start the core threads, tasks 3–5 wait in the queue and tasks 6–23 add threads up to 20.
	 * After that, CallerRunsPolicy runs the task on the calling thread, blocking it for the whole
	 * request. Extra threads exit after 1 s idle.
	 */
	ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor (2, 20, 1L, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(3), new ThreadPoolExecutor.CallerRunsPolicy());

	public static ProcessManager getInstance() {
		if(instance == null) {
			instance = new ProcessManager();
		}
		return instance;
	}

	public void addTask(Runnable task) {
		if(task != null)
			threadPoolExecutor.execute(task);
	}

	public TextMessageProcess addProcess(Context context , BaseReq req , ProcessListener processListener) {
		TextMessageProcess process = null;
		try {
			process = new TextMessageProcess(context, req, processListener);
		}catch (Exception e) {
			e.printStackTrace();
		}
		// If construction fails, null is returned and nothing is submitted.
		addTask(process);
		return process;
	}

    public TextMessageProcess addProcess(Context context , BaseReq req) {
        TextMessageProcess process = null;
        try {
            process = new TextMessageProcess(context, req, null);
        }catch (Exception e) {
            e.printStackTrace();
        }
        addTask(process);
        return process;
    }
}
