// Stand-in for the hospital's server behind BuildConfig.BaseURL: takes GetUpTn orders, answers as GetUpTnBean reads.
// Run: java stubs/server/his/HisServer.java [port]
package his;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;


public class HisServer {
	static final AtomicInteger counter = new AtomicInteger();

	public static HttpServer start(int port) throws Exception {
		String key = Base64.getEncoder().encodeToString(
				KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate().getEncoded());
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
			String[] path = exchange.getRequestURI().getPath().split("/");
			if ("GET".equals(exchange.getRequestMethod())) {// 建行支付页：/pay/订单号/金额
				send(exchange, "text/html", "<html><body>订单 " + path[2] + " 金额 " + path[3] + " 元</body></html>");
				return;
			}
			String body;
			try {
				String param = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
				String je = text(param, "JE");
				if (new BigDecimal(je).signum() <= 0) {
					throw new IllegalArgumentException(je);
				}
				String stamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
						+ String.format("%04d", counter.incrementAndGet());
				String id = text(param, "HOS_ID") + stamp;
				String type = text(param, "DEAL_TYPE");
				body = "<CLBZ>0</CLBZ><ORDERID>" + id + "</ORDERID>" + ("3".equals(type) ? "<TN>" + stamp + "</TN>"
						: "5".equals(type) ? "<TN>" + host + "/pay/" + id + "/" + je + "</TN>"
						: "<APPID>his" + text(param, "HOS_ID") + "</APPID><SIGN_TYPE>RSA2</SIGN_TYPE><RSA_PRIVATE>" + key
								+ "</RSA_PRIVATE><RSA_PRIVATE2>" + key + "</RSA_PRIVATE2><NOTIFY_URL>" + host + "/notify</NOTIFY_URL>");
			} catch (Exception e) {
				body = "<CLBZ>1</CLBZ><CLJG>金额必须大于0</CLJG>";
			}
			send(exchange, "text/xml", "<string><ROOT><HEADER><TYPE>GetUpTn</TYPE></HEADER><BODY>" + body
					+ "</BODY></ROOT></string>");
		});
		server.start();
		return server;
	}

	static String text(String xml, String tag) {
		return xml.replaceAll("(?s).*<" + tag + ">(.*)</" + tag + ">.*", "$1");
	}

	static void send(HttpExchange exchange, String type, String text) throws java.io.IOException {
		byte[] bytes = text.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 9001);
	}
}
