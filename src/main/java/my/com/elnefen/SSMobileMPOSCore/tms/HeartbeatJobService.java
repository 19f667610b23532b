/*
 * Runs a repeating heartbeat as an Android JobScheduler job. Start, stop and reset schedule or
 * cancel one job ID. Each run, on an executor thread, posts a keep-alive report about the user,
 * location and card reader, and posts a diagnostic report when the server's keep-alive reply asks
 * for one. A counter shared by the run and the POST callbacks keeps the job open until every POST
 * has answered. Only then is jobFinished called and, when the run's flag allows it, the next run
 * scheduled after the refresh interval carried in the job's extras.
 */
package my.com.elnefen.SSMobileMPOSCore.tms;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.PersistableBundle;

import com.google.gson.Gson;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileCoreEnumType;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileMPOSCoreUserDataHandler;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.CoreInitializer;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.MPOSIdentifierType;
import my.com.elnefen.SSMobileMPOSCore.service.SSMobileMPOSCoreServiceHandler;
import my.com.elnefen.SSMobileMPOSCore.service.SSMobileMPOSCoreServiceHandlerListener;
import my.com.elnefen.SSMobileMPOSCore.service.dao.DiagnosticDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.KeepAliveDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.tms.ReaderInfo;
import my.com.elnefen.SSMobileMPOSCore.util.CoreApplicationVO;
import my.com.elnefen.SSMobileMPOSCore.util.SSMobileMPOSCoreUtil;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;

import sspog.SSPOGService;

/**
 * Acts as its own listener for POST callbacks, so each answer reaches the same instance whose
 * counter and job parameters it must release.
 */
public class HeartbeatJobService extends JobService implements SSMobileMPOSCoreServiceHandlerListener
{
	/**
	 * Fixed job ID under which every heartbeat run is scheduled, and by which stop cancels it.
	 */
	private static final int JOB_ID = 55010002;

	private static final String REFRESH_INTERVAL_EXTRA = "REFRESH-INTERVAL";
	/**
	 * Read with a default of true, and scheduleJob never puts this key, so every job it builds
	 * sends heartbeat info.
	 */
	private static final String RUN_READER_INFO_EXTRA = "RUN_READER_INFO";

	private static final String HEARTBEAT_LOG_PREFIX = "Heartbeat: ";

	/**
	 * Parameters of the job in progress. It is null when no job is running, or once onStopJob or
	 * the final releaseWork has taken it, which turns any later release into a no-op.
	 */
	private JobParameters runningParams;
	/**
	 * Set by runHeartbeat before it releases its own unit, and read by the final release to decide
	 * whether to chain the next run.
	 */
	private boolean runningHeartbeatFlag;
	/**
	 * Open units of work: 1 for the run itself plus 1 for each POST not yet answered. The job
	 * finishes when this drops to 0.
	 */
	private int pendingWork;

	private static void scheduleJob(Context context, boolean immediate, long delay)
	{
		PersistableBundle bundle = new PersistableBundle();
		bundle.putLong(REFRESH_INTERVAL_EXTRA, delay);
		ComponentName componentName = new ComponentName(context, HeartbeatJobService.class);
		JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, componentName)
			.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
			.setExtras(bundle);
		if (!immediate)
		{
			// Only delayed jobs get a minimum latency. An immediate one can run as soon as the
			// network constraint is met, and its delay is still stored in the extras to space out
			// the following run.
			builder.setMinimumLatency(delay);
		}
		JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		jobScheduler.schedule(builder.build());
	}

	public static synchronized void start(Context context, long delay)
	{
		CoreInitializer.getLogger().debug(HEARTBEAT_LOG_PREFIX + "[start service]");
		scheduleJob(context, true, delay);
	}

	public static synchronized void stop(Context context)
	{
		CoreInitializer.getLogger().debug(HEARTBEAT_LOG_PREFIX + "[stop service]");
		JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		jobScheduler.cancel(JOB_ID);
	}

	public static synchronized void reset(Context context, long delay)
	{
		// Cancelling first drops any pending run before the delayed one is scheduled.
		stop(context);
		CoreInitializer.getLogger().debug(HEARTBEAT_LOG_PREFIX + "[reset service]");
		scheduleJob(context, false, delay);
	}

	@Override
	public boolean onStartJob(JobParameters params)
	{
		// The work moves to a shared executor. Returning true tells JobScheduler the job stays
		// active until releaseWork calls jobFinished.
		SharedHandler.getExecutorService().submit(() -> runHeartbeat(params));
		return true;
	}

	@Override
	public boolean onStopJob(JobParameters params)
	{
		// A run stopped while a POST is still open (its answer may never come) is retried, so the
		// heartbeat chain does not end; otherwise no retry is asked for.
		synchronized (this)
		{
			boolean pending = runningParams != null;
			runningParams = null;
			return pending;
		}
	}

	private void runHeartbeat(JobParameters params)
	{
		BaseBundle extras = params.getExtras();
		boolean heartbeatFlag = false;
		synchronized (this)
		{
			runningParams = params;
			// The run holds one unit itself, so a POST that answers before this method ends cannot
			// bring the count to 0 and finish the job before runningHeartbeatFlag is set.
			pendingWork = 1;
		}
		if (extras.getBoolean(RUN_READER_INFO_EXTRA, true))
		{
			heartbeatFlag = sendHeartbeatInfo(this);
			// Records in this job's extras whether reader info still needs sending, which is false
			// after a send.
			extras.putBoolean(RUN_READER_INFO_EXTRA, !heartbeatFlag);
		}
		synchronized (this)
		{
			runningHeartbeatFlag = heartbeatFlag;
		}
		// Releases the run's own unit. Trace a keep-alive whose reply asks for diagnostics: 1, +1
		// for the POST = 2, this release 1, diagnostic counted 2, keep-alive release 1, diagnostic
		// answer 0, job finished.
		releaseWork();
	}

	/**
	 * Finishes the job once this run and every POST it started have completed.
	 */
	private void releaseWork()
	{
		JobParameters params;
		boolean heartbeatFlag;
		synchronized (this)
		{
			// The null check short-circuits before the decrement, so callbacks that arrive after
			// onStopJob or after the job has finished change nothing.
			if (runningParams == null || --pendingWork > 0) return;
			params = runningParams;
			heartbeatFlag = runningHeartbeatFlag;
			runningParams = null;
		}
		BaseBundle extras = params.getExtras();
		CoreInitializer.getLogger().info(HEARTBEAT_LOG_PREFIX + "jobFinish %s", Boolean.valueOf(heartbeatFlag).toString());
		// No retry is asked for here. The next run comes from the explicit scheduleJob below, with
		// its minimum latency set from the stored interval.
		jobFinished(params, false);
		if (heartbeatFlag)
		{
			// Falls back to HeartbeatService.DEFAULT_REFRESH_INTERVAL when the extras lack the
			// interval.
			scheduleJob(this, false, extras.getLong(REFRESH_INTERVAL_EXTRA, HeartbeatService.DEFAULT_REFRESH_INTERVAL));
		}
	}

	/**
	 * Builds and posts the keep-alive report. It returns true whenever it returns normally,
	 * whether a POST was sent or not, so a run with no reader still chains the next one.
	 */
	private boolean sendHeartbeatInfo(Context context)
	{
		// Send Heartbeat Information
		CoreInitializer.getLogger().info(HEARTBEAT_LOG_PREFIX + "Collecting Heartbeat Info");

		KeepAliveDAO keepAliveDAO = new KeepAliveDAO();
		// Third-party integration, when present, supplies both the user and developer IDs;
		// otherwise only the stored user ID is set.
		if(CoreApplicationVO.getInstance().getThirdPartyIntegrationRequestVO() != null)
		{
			keepAliveDAO.setUserID(CoreApplicationVO.getInstance().getThirdPartyIntegrationRequestVO().getThirdPartyUserID());
			keepAliveDAO.setDeveloperID(CoreApplicationVO.getInstance().getThirdPartyIntegrationRequestVO().getDeveloperId());
		}
		else
		{
			keepAliveDAO.setUserID(SSMobileMPOSCoreUserDataHandler.getInstance().getUserID());
		}

		// Update the Latitude and Longitude
		keepAliveDAO.setLatitude(SSMobileMPOSCoreUtil.getInstance().getLocationServiceHandler().getLatitude());
		keepAliveDAO.setLongitude(SSMobileMPOSCoreUtil.getInstance().getLocationServiceHandler().getLongitude());

		// Only send if it's either connected or was recently disconnected due to tamper detection from firmware on SDK
		if (ReaderHandler.getInstance().isReaderConnected() || ReaderHandler.getInstance().isReaderTampered())
		{
			// Update the reader information
			keepAliveDAO.setServiceName(MPOSIdentifierType.CoreServiceType.CoreServiceTypeHeartbeat.getServiceName());
			keepAliveDAO.setReaderSerialNo(ReaderHandler.getInstance().getSerialNumber());
			keepAliveDAO.setInitData();

			// Update the reader information
			ReaderInfo readerInfo = new ReaderInfo();
			if(!ReaderHandler.getInstance().isReaderTampered()){ // If it was disconnected due to tamper the raw data is not updated so we don't send any battery level
				readerInfo.setBatteryLevel(String.format("%d", ReaderHandler.getInstance().getLatestBatteryLevel()));
			}
			readerInfo.setFirmwareVersion(ReaderHandler.getInstance().getFirmwareVersion());
			// The last associated device is recorded as the report's user ID.
			readerInfo.setLastAssociatedDevice(keepAliveDAO.getUserID());

			//Version number
			PackageInfo packageInfo;
			// If the package lookup fails, the version stays unset and the report is still sent.
			try
			{
				packageInfo = CoreInitializer.getContext().getPackageManager().getPackageInfo(CoreInitializer.getContext().getPackageName(), 0);
				keepAliveDAO.setVersionNo(packageInfo.versionName);
			}
			catch (PackageManager.NameNotFoundException nameNotFoundException)
			{
				//No implementation
			}

			// Try to see if SPop service exist
			try
			{
				// Reader-app details are optional: any exception here is logged, and the report
				// goes out without them.
				if(SSPOGService.getInstance().getScrpInfo() != null)
				{
					readerInfo.setTamper(SSPOGService.getInstance().getScrpInfo().getTamper());
					readerInfo.setReaderAppVersion(SSPOGService.getInstance().getScrpInfo().getVersionName());
				}
			} catch (Exception e){
				CoreInitializer.getLogger().error(HEARTBEAT_LOG_PREFIX + "Error Setting Additional Info");
			}

			// The reader details travel as a JSON string inside the keep-alive DAO.
			String readerJSON = new Gson().toJson(readerInfo);

			keepAliveDAO.setReaderInfo(readerJSON);

			CoreInitializer.getLogger().info(HEARTBEAT_LOG_PREFIX + "Sending Heartbeat Info");

			synchronized (this)
			{
				// Counted before the POST starts, so that its callback's releaseWork has a unit to
				// release, whichever thread the callback arrives on.
				pendingWork++;
			}
			SSMobileMPOSCoreServiceHandler.performPOSTService(context, SSMobileCoreEnumType.ServiceType.ServiceTypeKeepAlive, keepAliveDAO, true, this);
		}
		return true;
	}

	/**
	 * Posts the diagnostic report, and is called only from the keep-alive result handler when the
	 * server flags diagnostics as needed. Unlike the heartbeat, it always includes the battery
	 * level and sends no location.
	 */
	private void sendDiagnosticInfo(Context context)
	{
		// Send diagnostic information
		CoreInitializer.getLogger().info(HEARTBEAT_LOG_PREFIX + "Collecting Diagnostic Info");

		DiagnosticDAO diagnosticDAO = new DiagnosticDAO();
		if(CoreApplicationVO.getInstance().getThirdPartyIntegrationRequestVO() != null)
		{
			diagnosticDAO.setUserID(CoreApplicationVO.getInstance().getThirdPartyIntegrationRequestVO().getThirdPartyUserID());
			diagnosticDAO.setDeveloperID(CoreApplicationVO.getInstance().getThirdPartyIntegrationRequestVO().getDeveloperId());
		}
		else
		{
			diagnosticDAO.setUserID(SSMobileMPOSCoreUserDataHandler.getInstance().getUserID());
		}
		diagnosticDAO.setServiceName(MPOSIdentifierType.CoreServiceType.CoreServiceTypeDiagnostic.getServiceName());

		// Update the reader information
		diagnosticDAO.setReaderSerialNo(ReaderHandler.getInstance().getSerialNumber());

		// Updated reader information
		ReaderInfo readerInfo = new ReaderInfo();
		readerInfo.setBatteryLevel(String.format("%d", ReaderHandler.getInstance().getLatestBatteryLevel()));
		readerInfo.setFirmwareVersion(ReaderHandler.getInstance().getFirmwareVersion());
		diagnosticDAO.setReaderInfo(new Gson().toJson(readerInfo));
		CoreInitializer.getLogger().info(HEARTBEAT_LOG_PREFIX + "Sending Diagnostic Info");

		synchronized (this)
		{
			pendingWork++;
		}
		SSMobileMPOSCoreServiceHandler.performPOSTService(context, SSMobileCoreEnumType.ServiceType.ServiceTypeDiagnostic, diagnosticDAO, true, this);
	}

	/* Callback Function for HTTP Post event
	*/

	@Override
	public void coreServiceHandlerOnError(SSMobileCoreEnumType.ServiceType serviceType, SSError serviceError)
	{
		if (serviceType == SSMobileCoreEnumType.ServiceType.ServiceTypeKeepAlive) CoreInitializer.getLogger().info(HEARTBEAT_LOG_PREFIX + "Failed to send Heartbeat Info, status: %s, message: %s", serviceError.getCode(), serviceError.getMessage());
		else if (serviceType == SSMobileCoreEnumType.ServiceType.ServiceTypeDiagnostic) CoreInitializer.getLogger().info(HEARTBEAT_LOG_PREFIX + "Failed to send Diagnostic Info, status: %s, message: %s", serviceError.getCode(), serviceError.getMessage());
		// A failed POST still releases its unit, so an error does not leave the job open.
		releaseWork();
	}

	@Override
	public void coreServiceHandlerOnResult(SSMobileCoreEnumType.ServiceType serviceType, Object result)
	{
		if (serviceType == SSMobileCoreEnumType.ServiceType.ServiceTypeKeepAlive)
		{
			CoreInitializer.getLogger().info(HEARTBEAT_LOG_PREFIX + "Successfully Sent Heartbeat Info");
			// The keep-alive result is cast to KeepAliveDAO, so the POST service must hand back
			// that type for this service.
			KeepAliveDAO keepAliveDAO = (KeepAliveDAO) result;
			SSMobileMPOSCoreUserDataHandler.getInstance().setReaderStatus(keepAliveDAO.getReaderStatus());
			boolean needForDiagnostic = keepAliveDAO.getIsDiagnosticNeeded();
			// The diagnostic POST is counted inside sendDiagnosticInfo before the releaseWork
			// below, which keeps the count above 0 until its answer arrives.
			if (needForDiagnostic) sendDiagnosticInfo(this);
		}
		else if (serviceType == SSMobileCoreEnumType.ServiceType.ServiceTypeDiagnostic)
		{
			CoreInitializer.getLogger().info(HEARTBEAT_LOG_PREFIX + "Successfully Sent Diagnostic Info");
		}
		releaseWork();
	}
}
