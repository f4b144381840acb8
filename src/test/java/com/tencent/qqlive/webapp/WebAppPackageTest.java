package com.tencent.qqlive.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;
import android.util.Base64;

import com.qq.taf.jce.JceInputStream;
import com.tencent.qqlive.jsapi.acitvity.WebAppH5Activity;
import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.RequestCommand;
import com.tencent.qqlive.ona.protocol.jce.WebAppUpgradeItem;
import com.tencent.qqlive.ona.protocol.jce.WebAppUpgradeRequest;
import com.tencent.qqlive.ona.protocol.jce.WebAppUpgradeResponse;
import com.tencent.qqlive.services.download.DownloadService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebAppPackageTest.LoadedUrls.class)
public class WebAppPackageTest {
	/** Keeps every URL loaded: an open page is also sent javascript: bridge events (e.g. login changes) after it loads. */
	@Implements(android.webkit.WebView.class)
	public static class LoadedUrls extends ShadowWebView {
		final List<String> loaded = new ArrayList<String>();

		@Implementation
		@Override
		protected void loadUrl(String url, Map<String, String> headers) {
			loaded.add(url);
			super.loadUrl(url, headers);
		}
	}

	private static final byte[] PAGE = "<html><body>Offline shop</body></html>".getBytes(StandardCharsets.UTF_8);
	private BackendStandIn backend;

	@After
	public void tearDown() {
		backend.stop();
	}

	private static String hex(String algorithm, byte[] data) throws Exception {
		byte[] d = MessageDigest.getInstance(algorithm).digest(data);
		return String.format("%0" + d.length * 2 + "x", new BigInteger(1, d));
	}

	/** A package as the app's check reads it: the page and digest.en, the page's SHA-1 line encrypted with the private key. */
	private static byte[] zip(String bid, String pageSha1) throws Exception {
		String pem = new String(WebAppPackageTest.class.getResourceAsStream("webapp_package_key.pem").readAllBytes(), StandardCharsets.US_ASCII);
		byte[] der = Base64.decode(pem.replaceAll("-----[A-Z ]+-----", ""), Base64.DEFAULT);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der)));
		byte[] digest = cipher.doFinal(("SHA1(/index.html)= " + pageSha1 + "\n").getBytes(StandardCharsets.US_ASCII));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(bytes);
		out.putNextEntry(new ZipEntry(bid + "/index.html"));
		out.write(PAGE);
		out.putNextEntry(new ZipEntry(bid + "/digest.en"));
		out.write(digest);
		out.close();
		return bytes.toByteArray();
	}

	/** Opens the offline page of a package not on disk yet, while the backend offers this package. */
	private WebAppH5Activity open(String bid, byte[] zip) throws Exception {
		return open(bid, zip, hex("MD5", zip));
	}

	private WebAppH5Activity open(String bid, byte[] zip, String md5) throws Exception {
		backend = new BackendStandIn();
		backend.install();
		StartApp.bindService(DownloadService.class);
		String url = backend.serveFile("/webapp/" + bid + ".zip", zip);
		WebAppUpgradeResponse response = new WebAppUpgradeResponse();
		response.h5Item = new ArrayList<WebAppUpgradeItem>();
		response.h5Item.add(new WebAppUpgradeItem(bid, "", "2", md5, url, 0, 0));
		backend.answer(ProtocolPackage.getCmdId(new WebAppUpgradeRequest()), response);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebAppH5Activity.class);
		intent.putExtra("url", "file://" + WebAppUtils.getAppDir(bid) + "index.html");
		intent.putExtra("packageId", bid);
		return Robolectric.buildActivity(WebAppH5Activity.class, intent).setup().get();
	}

	private static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void offeredPackageIsDownloadedVerifiedUnpackedAndLoadedFromDisk() throws Exception {
		WebAppH5Activity page = open("shop", zip("shop", hex("SHA-1", PAGE)));
		String url = "file://" + WebAppUtils.getAppDir("shop") + "index.html";
		LoadedUrls web = Shadow.extract(StartApp.find(page.getWindow().getDecorView(), WebView.class));
		await(() -> web.loaded.contains(url));
		WebAppUpgradeRequest sent = new WebAppUpgradeRequest();
		for (RequestCommand got : backend.getRequests()) {
			if (got.head.cmdId == ProtocolPackage.getCmdId(sent)) {
				sent.readFrom(new JceInputStream(got.body));
			}
		}
		assertEquals("shop", sent.version.get(0).packageId);
		assertTrue(web.loaded.contains(url));
		assertTrue(new File(WebAppUtils.getAppDir("shop"), "index.html").isFile());
	}

	@Test
	public void packageWhoseDigestDoesNotMatchIsRefused() throws Exception {
		WebAppH5Activity page = open("bad", zip("bad", hex("SHA-1", "another page".getBytes(StandardCharsets.UTF_8))));
		await(page::isFinishing);
		assertTrue(page.isFinishing());
		assertFalse(new File(WebAppUtils.getAppDir("bad")).exists());
		LoadedUrls web = Shadow.extract(StartApp.find(page.getWindow().getDecorView(), WebView.class));
		assertTrue(web.loaded.stream().allMatch(u -> u.startsWith("javascript:")));
	}

	@Test
	public void downloadWhoseHashDoesNotMatchTheOfferClosesThePage() throws Exception {
		String offeredMd5 = hex("MD5", "another archive".getBytes(StandardCharsets.UTF_8));
		WebAppH5Activity page = open("news", zip("news", hex("SHA-1", PAGE)), offeredMd5);
		await(page::isFinishing);
		assertTrue(page.isFinishing());
		assertFalse(new File(WebAppUtils.getAppDir("news")).exists());
	}
}
