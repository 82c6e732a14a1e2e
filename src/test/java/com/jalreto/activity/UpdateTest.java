/*
 * Checks the update check the main screen makes when it starts. A newer, correctly signed APK is
 * downloaded to the store's temp path, or reused from it, and offered on the update screen. An APK
 * with another signature is deleted, and no download is made when the latest version is not newer.
 * ArchiveSignatures shadows the package manager so that archive lookups report the APK's v1
 * certificates, and records the last ones read in lastRead. The installed package's signatures and
 * version code are changed before each start to steer these cases.
 */
package com.jalreto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ApplicationPackageManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.jalreto.ApiUrls;
import com.jalreto.R;
import com.jalreto.StoreFixture;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/** The update check at the main screen's start. */
@Config(shadows = UpdateTest.ArchiveSignatures.class)
public class UpdateTest extends StoreFixture {

	/**
	 * Archives carry their v1 signing certificate, read with java.util.jar: Robolectric's parser
	 * fails on archives when asked for signatures.
	 */
	@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
	public static class ArchiveSignatures extends ShadowApplicationPackageManager {

		/**
		 * Static so the tests can see which signatures were read; reset before each test so null
		 * means no archive was checked.
		 */
		static Signature[] lastRead;

		@Implementation
		protected PackageInfo getPackageArchiveInfo(String path, int flags) {
			// The signatures flag is removed before the parent call, and the certificates are
			// filled in afterwards from the JAR.
			PackageInfo info = super.getPackageArchiveInfo(path, flags & ~PackageManager.GET_SIGNATURES);
			if (info != null && (flags & PackageManager.GET_SIGNATURES) != 0) {
				try (JarFile jar = new JarFile(path)) {
					JarEntry entry = jar.getJarEntry("AndroidManifest.xml");
					// The entry has to be read to its end before getCertificates returns the
					// signers; before that it returns null.
					jar.getInputStream(entry).readAllBytes();
					Certificate[] certificates = entry.getCertificates();
					info.signatures = new Signature[certificates.length];
					for (int i = 0; i < certificates.length; i++) {
						info.signatures[i] = new Signature(certificates[i].getEncoded());
					}
				} catch (Exception e) {
					// Any failure reading the archive fails the test outright instead of reporting
					// an unsigned archive.
					throw new AssertionError(e);
				}
				lastRead = info.signatures;
			}
			return info;
		}
	}

	private String tempPath;

	@Before
	public void setUpUpdate() {
		ArchiveSignatures.lastRead = null;
		// The temp path is read from the store, so the tests use the same path the update check
		// writes to.
		tempPath = GameMainActivity.getStore().getApkTempPath();
	}

	@Test
	public void newerSignedVersionIsDownloadedAndOffered() throws Exception {
		// The installed app gets the store keystore's certificate, the same one that signs
		// update.apk, so the signatures match.
		installed().signatures = storeSignature();
		Robolectric.buildActivity(GameMainActivity.class).setup();
		Intent started = waitForUpdateScreen();
		// The downloaded file must have the full length of the served update.apk.
		assertEquals(new File("target/store/update.apk").length(), new File(tempPath).length());

		GameMainUpdateActivity update = Robolectric.buildActivity(GameMainUpdateActivity.class, started).setup().get();
		assertEquals(app.getString(R.string.main_update_subtitle, "1.1"),
				((TextView) update.findViewById(R.id.main_update_subtitle)).getText().toString());
		TextView content = (TextView) update.findViewById(R.id.main_update_content);
		assertEquals("修复了一些问题，提升了下载的稳定性。", content.getText().toString());
		// The third child of the content's parent holds the update and cancel buttons.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) content.getParent()).getChildAt(2);
		// Without an installer the update button does nothing.
		buttons.getChildAt(0).performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
		ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallActivity");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("application/vnd.android.package-archive");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, filter);
		buttons.getChildAt(0).performClick();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(new File(tempPath)), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertFalse(update.isFinishing());
		buttons.getChildAt(1).performClick();
		// The second button closes the update screen, while the update button leaves it open.
		assertTrue(update.isFinishing());
	}

	@Test
	public void cachedSignedApkIsOfferedWithoutDownload() throws Exception {
		installed().signatures = storeSignature();
		File cached = new File(tempPath);
		cached.getParentFile().mkdirs();
		Files.copy(new File("target/store/update.apk").toPath(), cached.toPath());
		// A fixed modification time. If it is still the same once the update screen opens, the
		// cached file was used and not downloaded again.
		assertTrue(cached.setLastModified(1000000L));
		Robolectric.buildActivity(GameMainActivity.class).setup();
		waitForUpdateScreen();
		assertEquals(1000000L, cached.lastModified());
	}

	@Test
	public void mismatchedSignatureDeletesTheDownload() {
		// A signature that cannot match the archive's certificate.
		installed().signatures = new Signature[] { new Signature(new byte[] { 1, 2, 3 }) };
		Robolectric.buildActivity(GameMainActivity.class).setup();
		// Waits until the archive was checked, then expects exactly one certificate and the
		// download deleted.
		waitFor(() -> ArchiveSignatures.lastRead != null);
		assertEquals(1, ArchiveSignatures.lastRead.length);
		assertFalse(new File(tempPath).exists());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void notNewerVersionDoesNothing() throws Exception {
		// With version code 2 installed, the latest version the server reports is not newer, so
		// nothing should be downloaded.
		installed().versionCode = 2;
		File stale = new File(tempPath);
		stale.getParentFile().mkdirs();
		// An existing temp file that must survive, since nothing is downloaded or checked.
		new FileOutputStream(stale).close();
		List<String> finished = new ArrayList<String>();
		// Records the URL of each finished request so the test knows when the version request has
		// completed.
		app.getRequestQueue().addRequestFinishedListener((RequestQueue.RequestFinishedListener<Object>) r -> finished.add(r.getUrl()));

		Robolectric.buildActivity(GameMainActivity.class).setup();
		waitFor(() -> finished.contains(ApiUrls.latestVersionUrl));
		assertTrue(stale.exists());
		// No archive was inspected.
		assertNull(ArchiveSignatures.lastRead);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** Waits for the update screen to be started with the temp path. */
	private Intent waitForUpdateScreen() {
		Intent[] started = new Intent[1];
		// The array holds the intent, since the lambda can only assign into an element of an
		// effectively final variable.
		waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(new ComponentName(app, GameMainUpdateActivity.class), started[0].getComponent());
		// The update screen is told where the APK is through the update_apk_path extra.
		assertEquals(tempPath, started[0].getStringExtra("update_apk_path"));
		return started[0];
	}

	private static Signature[] storeSignature() throws Exception {
		// The keystore file and its password come from the test's build output.
		KeyStore store = KeyStore.getInstance(new File("target/store/store.jks"), "storepass".toCharArray());
		return new Signature[] { new Signature(store.getCertificate("store").getEncoded()) };
	}

	private PackageInfo installed() {
		// The app's own package info, changed in place so the main screen's lookups see the new
		// signatures or version code.
		return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
	}
}
