/*
 * Holds back channelActive from later handlers until the TLS handshake completes, then removes
 * itself. A promise created in handlerAdded records the outcome, and it is settled by the
 * handshake completion event, by an exception or by removal before completion. On success the held
 * event is released downstream; on failure the channel is closed.
 */
package net;

import io.netty.channel.ChannelException;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.ChannelPromise;
import io.netty.handler.ssl.SslHandshakeCompletionEvent;

public class SslHandshakeHandler extends ChannelInboundHandlerAdapter {
    private ChannelPromise handshakePromise;

    private void removeSelf(ChannelHandlerContext context) {
        ChannelPipeline pipeline = context.pipeline();
        if (pipeline.context(this) != null) {
            pipeline.remove(this);
        }
    }

    @Override
    public void channelActive(ChannelHandlerContext context) {
        // Forwards activation only after a successful handshake; before that the event is
        // swallowed and later re-fired from userEventTriggered.
        if (handshakePromise.isSuccess()) {
            context.fireChannelActive();
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext context, Throwable cause) {
        if (!handshakePromise.isDone()) {
            handshakePromise.setFailure(cause);
        }
        context.fireExceptionCaught(cause);
    }

    @Override
    public void handlerAdded(ChannelHandlerContext context) {
        handshakePromise = context.newPromise();
    }

    @Override
    public void handlerRemoved(ChannelHandlerContext context) {
        if (!handshakePromise.isDone()) {
            // Removal while the handshake is pending counts as failure, so the promise never stays
            // open.
            handshakePromise.setFailure(new ChannelException());
        }
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext context, Object evt) {
        if (evt instanceof SslHandshakeCompletionEvent) {
            if (evt == SslHandshakeCompletionEvent.SUCCESS) {
                handshakePromise.setSuccess();
                removeSelf(context);
                // Fired from this context after removal so the next handler sees activation only
                // now that TLS is ready.
                context.fireChannelActive();
            } else {
                SslHandshakeCompletionEvent handshakeCompletionEvent = (SslHandshakeCompletionEvent) evt;
                handshakePromise.setFailure(handshakeCompletionEvent.cause());
                removeSelf(context);
                context.close();
            }
        }
        context.fireUserEventTriggered(evt);
    }
}
