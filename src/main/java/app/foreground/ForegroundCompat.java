/*
 * Promotes a WorkManager SystemForegroundService to the foreground with a service type.
 * startForeground lets any exception propagate. startForegroundSafely catches
 * ForegroundServiceStartNotAllowedException and SecurityException, logs a warning only when
 * logger.a is at most 5, and returns normally.
 */
package app.foreground;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.util.Log;

import androidx.work.impl.foreground.SystemForegroundService;

import z2.u_2;

public abstract class ForegroundCompat {

	public static void startForeground(SystemForegroundService service, int notificationId, Notification notification, int serviceType) {

		service.startForeground(notificationId, notification, serviceType);
	}

	public static void startForegroundSafely(SystemForegroundService service, int notificationId, Notification notification, int serviceType) {

		try {
			service.startForeground(notificationId, notification, serviceType);
		}
		catch(ForegroundServiceStartNotAllowedException e) {
			u_2 logger = u_2.e();
			String tag = SystemForegroundService.s;
			// 5 is Log.WARN
			if(logger.a <= 5) {
				Log.w(tag, "Unable to start foreground service", e);
			}
		}
		catch(SecurityException e) {
			u_2 logger = u_2.e();
			String tag = SystemForegroundService.s;
			// 5 is Log.WARN
			if(logger.a <= 5) {
				Log.w(tag, "Unable to start foreground service", e);
			}
		}
	}
}
