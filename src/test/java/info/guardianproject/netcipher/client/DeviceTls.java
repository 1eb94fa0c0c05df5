package info.guardianproject.netcipher.client;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.SecureRandom;
import java.util.Collections;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLContextSpi;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Test stand-in for the device's TLS, for the "TLSv1" context NetCipher asks for. NetCipher turns
 * on SNI by calling the socket's public setHostname through reflection; on a device the runtime
 * allows that, while the JVM refuses it for Conscrypt's non-public socket classes. Here the
 * sockets are of a public class whose setHostname sets the SNI name; the TLS itself is the JVM's
 * own (default "TLS" context, which trusts javax.net.ssl.trustStore). In NetCipher's package
 * because its delegating socket is built only from there.
 */
public final class DeviceTls extends Provider {

	public DeviceTls() {
		super("DeviceTls", "1", "device TLS for NetCipher");
		put("SSLContext.TLSv1", Spi.class.getName());
	}

	public static final class Spi extends SSLContextSpi {
		private final SSLContext tls;

		public Spi() throws GeneralSecurityException {
			tls = SSLContext.getInstance("TLS", "SunJSSE");
		}

		@Override
		protected void engineInit(KeyManager[] km, TrustManager[] tm, SecureRandom random) throws KeyManagementException {
			tls.init(km, tm, random);
		}

		@Override
		protected SSLSocketFactory engineGetSocketFactory() {
			SSLSocketFactory sockets = tls.getSocketFactory();
			TlsOnlySocketFactory outer = new TlsOnlySocketFactory(sockets);
			return new SSLSocketFactory() {
				@Override
				public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
					return new SniSocket(outer, (SSLSocket) sockets.createSocket(s, host, port, autoClose));
				}

				@Override
				public Socket createSocket(String host, int port) throws IOException {
					return new SniSocket(outer, (SSLSocket) sockets.createSocket(host, port));
				}

				@Override
				public Socket createSocket(String host, int port, InetAddress local, int localPort) throws IOException {
					return new SniSocket(outer, (SSLSocket) sockets.createSocket(host, port, local, localPort));
				}

				@Override
				public Socket createSocket(InetAddress host, int port) throws IOException {
					return new SniSocket(outer, (SSLSocket) sockets.createSocket(host, port));
				}

				@Override
				public Socket createSocket(InetAddress host, int port, InetAddress local, int localPort) throws IOException {
					return new SniSocket(outer, (SSLSocket) sockets.createSocket(host, port, local, localPort));
				}

				@Override
				public String[] getDefaultCipherSuites() {
					return sockets.getDefaultCipherSuites();
				}

				@Override
				public String[] getSupportedCipherSuites() {
					return sockets.getSupportedCipherSuites();
				}
			};
		}

		@Override
		protected SSLServerSocketFactory engineGetServerSocketFactory() {
			return tls.getServerSocketFactory();
		}

		@Override
		protected SSLEngine engineCreateSSLEngine() {
			return tls.createSSLEngine();
		}

		@Override
		protected SSLEngine engineCreateSSLEngine(String host, int port) {
			return tls.createSSLEngine(host, port);
		}

		@Override
		protected SSLSessionContext engineGetServerSessionContext() {
			return tls.getServerSessionContext();
		}

		@Override
		protected SSLSessionContext engineGetClientSessionContext() {
			return tls.getClientSessionContext();
		}
	}

	/** A TLS socket whose public setHostname sets the SNI name, as a device's does. */
	public static final class SniSocket extends TlsOnlySocketFactory.DelegateSSLSocket {
		SniSocket(TlsOnlySocketFactory outer, SSLSocket socket) {
			outer.super(socket);
		}

		@Override
		public TlsOnlySocketFactory.DelegateSSLSocket setHostname(String host) {
			SSLParameters parameters = delegate.getSSLParameters();
			parameters.setServerNames(Collections.singletonList(new SNIHostName(host)));
			delegate.setSSLParameters(parameters);
			return this;
		}
	}
}
