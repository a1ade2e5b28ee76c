/*
 * Re-establishes the server connection when a MINA session closes. Only sessionClosed does
 * anything; it runs a blocking retry loop on the shared connector. Each new session is handed to
 * SessionManager, and then a login message built from CarListData fields is written through it.
 */
package com.yq008.shunshun.ui.mina;

import android.content.Context;

import com.yq008.shunshun.ui.Data.CarListData;

import java.net.InetSocketAddress;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoService;
import org.apache.mina.core.service.IoServiceListener;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class HeartBeatListener implements IoServiceListener {

	/**
	 * Shared with the caller and reused for every reconnect attempt.
	 */
	public NioSocketConnector connector;
	Context context;

	public HeartBeatListener(NioSocketConnector connector,Context  context) {
		this.connector = connector;
		this.context = context;
	}

	@Override
	public void serviceActivated(IoService arg0) throws Exception {

	}

	@Override
	public void serviceDeactivated(IoService arg0) throws Exception {

	}

	@Override
	public void serviceIdle(IoService arg0, IdleStatus arg1) throws Exception {

	}

	/**
	 * Runs on the thread that delivers the close event and blocks it until the reconnect succeeds
	 * or gives up.
	 */
	@Override
	public void sessionClosed(IoSession arg0) throws Exception {
		System.out.println("hahahaha");
		repeatConnect("");
	}

	@Override
	public void sessionCreated(IoSession session) throws Exception {

	}

	@Override
	public void sessionDestroyed(IoSession arg0) {

	}

	/**
	 * 
	 * 断线重连，每次重连的间隔时间为3秒
	 * @param recordSid
	 */
	public void repeatConnect(String recordSid) {
		ConnectFuture connectFuture = null;
		IoSession session = null;
		boolean flag = true;
		int count = 0;
		while (flag) {
			count ++;
			try {


				// 创建连接
				connectFuture = connector.connect(new InetSocketAddress(ConstantUtil.WEB_MATCH_PATH, ConstantUtil.WEB_MATCH_PORT));
				// 等待连接
				connectFuture.awaitUninterruptibly();
				session = connectFuture.getSession();
				// Registered before the connected check so that writeToServer below goes through
				// the new session.
				SessionManager.getInstance().setSeesion(session);

				if (session.isConnected()) {
					SessionManager.getInstance().writeToServer("$PC;"+CarListData.machine_sid+";"+CarListData.sim_password+";F;"+CarListData.sim_number+";*");

					SessionManager.getInstance().writeToServer("$PC;"+CarListData.machine_sid+";"+CarListData.sim_password+";F;"+CarListData.sim_number+";*");
					System.out.println(" : 断线重连" + count + "次之后成功.....");
					break;
				}

			} catch (Exception arg2) {
				// Any exception from connecting or writing lands here. Attempts 1 to 4 each wait 3
				// s, and the fifth failure stops the loop, so there are at most five tries and
				// about 12 s of waiting.
				if (count != 5) {
					System.out.println( " : 本次断线重连失败,3s后进行第" + (count + 1) + "次重连.....");
					try {
						Thread.sleep(3000);
						System.out.println( " : 开始第" + (count+1) + "次重连.....");
					} catch (InterruptedException e) {
						// An interrupted wait is only logged, and the next attempt starts at once.
						e.printStackTrace();
					}
				} else {
					System.out.println( " : 断线重连次之后仍然未成功,结束重连.....");
					break;
				}
			}
		}
	}
}
