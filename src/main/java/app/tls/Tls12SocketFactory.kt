/*
 * Decorates another SSLSocketFactory. Cipher-suite queries pass straight to the delegate, and each
 * of the five createSocket overloads sends the delegate's new socket through enableTls12 before
 * returning it. SSL sockets that support TLSv1.2 get it added to their enabled protocols, and any
 * other socket comes back unchanged.
 */
package app.tls

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/** Wraps a socket factory so that every socket it makes has TLS 1.2 enabled (old Android versions). */
class Tls12SocketFactory(private val delegate: SSLSocketFactory) : SSLSocketFactory() {
    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

    override fun createSocket(s: Socket?, host: String?, port: Int, autoClose: Boolean): Socket =
        enableTls12(delegate.createSocket(s, host, port, autoClose))

    override fun createSocket(host: String?, port: Int): Socket = enableTls12(delegate.createSocket(host, port))

    override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket =
        enableTls12(delegate.createSocket(host, port, localHost, localPort))

    override fun createSocket(host: InetAddress?, port: Int): Socket = enableTls12(delegate.createSocket(host, port))

    override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket =
        enableTls12(delegate.createSocket(address, port, localAddress, localPort))

    private fun enableTls12(socket: Socket): Socket {
        if (socket is SSLSocket && "TLSv1.2" in socket.supportedProtocols) {
            // The set keeps the enabled protocols in their order and drops duplicates. With TLSv1
            // and TLSv1.2 already enabled the array stays those two, while TLSv1 alone becomes
            // TLSv1 then TLSv1.2.
            socket.enabledProtocols = (socket.enabledProtocols.toSet() + "TLSv1.2").toTypedArray()
        }
        return socket
    }
}
