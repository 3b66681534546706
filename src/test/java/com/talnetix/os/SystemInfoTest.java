/*
 * Checks SystemInfo and ProcessManager against the commands found on PATH: the main network
 * interface and its DHCP setting, CD mounting and its error text, and a command with large output
 * on both streams. The @Before check fails each test early when APPLIANCE_ROOT is unset.
 */
package com.talnetix.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;

/**
 * Runs against the appliance stand-ins of stubs/bin, which the surefire configuration puts first
 * on PATH, with APPLIANCE_ROOT pointing at target/appliance.
 */
public class SystemInfoTest {

	@Before
	public void onlyOnTheStandIns() {
		assertNotNull("run through Maven, which sets APPLIANCE_ROOT", System.getenv("APPLIANCE_ROOT"));
	}

	/**
	 * RecorderApp binds its RMI objects to the address ifconfig reports for eth0; the settings
	 * dialog shows DHCP as the interface file written by setInetInterface says.
	 */
	@Test
	public void mainInterfaceIsReadFromIfconfigAndItsFile() throws UpdateException {
		SystemInfo info = SystemInfo.getInstance();
		InetInterface eth0 = info.getInetInterface();
		assertEquals("eth0", eth0.getName());
		assertEquals("127.0.0.1", eth0.getIpAddress());
		assertEquals("255.0.0.0", eth0.getNetmask());
		assertEquals("127.0.0.0", eth0.getNetwork());

		// DHCP is turned on and then off again, so the interface file ends with DHCP off.
		eth0.setDhcp(true);
		info.setInetInterface(eth0);
		assertTrue(info.getInetInterface().getDhcp());
		eth0.setDhcp(false);
		info.setInetInterface(eth0);
		assertFalse(info.getInetInterface().getDhcp());
	}

	/**
	 * A failed command reaches the caller as an UpdateException holding its error text: Searcher
	 * goes on with a CD that is "already mounted".
	 */
	@Test
	public void secondMountFailsAsAlreadyMounted() throws UpdateException {
		SystemInfo info = SystemInfo.getInstance();
		// Any earlier mount is undone first, and the UpdateException thrown when nothing is
		// mounted is ignored.
		try {
			info.unMountCD();
		} catch (UpdateException notMounted) {
		}
		info.mountCD();
		try {
			// The second mount must fail, and its message must carry the command's error text.
			info.mountCD();
			fail("mounted twice");
		} catch (UpdateException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("already mounted") >= 0);
		} finally {
			// Unmounting in finally leaves the CD unmounted whether or not the assertion passed.
			info.unMountCD();
		}
	}

	/** A command that writes more than a pipe holds on both streams still comes back. */
	@Test(timeout = 20000)
	public void commandWithLongOutputFinishes() {
		// The command writes 300000 bytes to stdout, then 300000 to stderr; if either stream were
		// left unread, sh would block and the timeout would end the test.
		ProcessObject result = ProcessManager.executeProcess(new String[] { "sh", "-c",
				"head -c 300000 /dev/zero; head -c 300000 /dev/zero >&2" }, new SimpleProcessParser() {
					// The parser ignores the stream and returns a fresh ProcessObject; the exit
					// status checked below is expected to be 0.
					public ProcessObject parseInputStream(java.io.InputStream is) {
						return new ProcessObject("sh");
					}
				});
		assertEquals(0, result.getStatus());
	}
}
