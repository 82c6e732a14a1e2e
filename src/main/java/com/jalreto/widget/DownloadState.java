/*
 * Plain enum of five display states, with no fields or behavior of its own.
 */
package com.jalreto.widget;

/**
 * What RoundProgressBar draws: nothing, progress, a pause icon, a queued text or a failure text.
 */
public enum DownloadState
{
	NONE, DOWNLOADING, PASUE, INQUEUE, FAILURE
}
