/*
 * Exposes the chat SDK to the game engine as string-named calls routed by executeNative.
 * isConnected is answered at once; every other name is handed to the recent activity's UI thread.
 * Each handler reads its inputs from the request JSON and calls either the SDK's shared INSTANCE
 * or a Channel rebuilt from engine JSON. It then returns an empty string straight away, and the
 * outcome arrives later, when an SDK listener builds a reply object and pushes its string form to
 * callEngine under the caller's targetObject. The add*Listener calls register long-lived listeners
 * keyed by uniqueKey, whose events are shaped by createEventResponse, and the remove*Listener
 * calls take that same key. Embedded JSON strings that fail to parse fall back to empty objects
 * instead of failing the call.
 */
package com.galvivo.plugin;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvivo.HiveActivity;
import com.galvivo.ResultAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bridge between the game engine and com.galvivo.Chat. Each public method takes the target object and
 * the request JSON, and its reply echoes the request through HivePlugin.createResponse so the
 * engine can match it to the call.
 */
public class Chat
{
    /**
     * Sink for every asynchronous reply and listener event. Each one is delivered as
     * callEngine(targetObject, jsonString), where targetObject is the one passed to the call that
     * set up the listener. It is invoked only from inside SDK callbacks, never on the direct
     * return path.
     */
    private final ICallEngine callEngine;


    /**
     * Keeps the engine sink that every callback in this class reports through. It is set once here
     * and never replaced.
     */
    public Chat(ICallEngine callEngine)
    {
        this.callEngine = callEngine;
    }


    /**
     * Starts a connection and returns "" at once. The SDK's single onResult becomes the reply,
     * carrying nothing beyond what createResponse builds from the ResultAPI and the request.
     */
    public String connect(String targetObject, JSONObject jsonParam)
    {
        com.galvivo.Chat.INSTANCE.connect(new com.galvivo.Chat.ConnectListener() {
            @Override
            public void onResult(@NonNull ResultAPI result) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Works like connect, but the reply also carries the channel ids the SDK reports as rejoined
     * and as failed, each as a JSON array of strings.
     */
    public String reconnect(String targetObject, JSONObject jsonParam)
    {
        com.galvivo.Chat.INSTANCE.reconnect(new com.galvivo.Chat.ReconnectListener() {
            @Override
            public void onResult(@NonNull ResultAPI result, @NonNull ArrayList<String> channelIds, @NonNull ArrayList<String> failChannelIds) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                // Both arrays are written even when empty, so the engine can read channelIds and
                // failChannelIds without checking that they exist. A JSON error here is swallowed
                // and the reply is still sent, possibly missing one or both arrays.
                try {
                    JSONArray channelIdsJSONArray = new JSONArray();
                    for (String channelId : channelIds) {
                        channelIdsJSONArray.put(channelId);
                    }
                    resJsonParam.put("channelIds", channelIdsJSONArray);

                    JSONArray failChannelIdsJSONArray = new JSONArray();
                    for (String failChannelId : failChannelIds) {
                        failChannelIdsJSONArray.put(failChannelId);
                    }
                    resJsonParam.put("failChannelIds", failChannelIdsJSONArray);
                } catch (Exception ignore) {
                }

                // The reply goes out whether or not the array step above succeeded.
                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Ends the connection. The reply is only the createResponse object for the SDK result, with no
     * extra fields.
     */
    public String disconnect(String targetObject, JSONObject jsonParam)
    {
        com.galvivo.Chat.INSTANCE.disconnect(new com.galvivo.Chat.DisconnectListener() {
            @Override
            public void onResult(@NonNull ResultAPI result) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Builds ChannelSendMessageParams from the request's embedded "params" string and sends it.
     * Whether the engine hears back at all depends on uniqueKey.
     */
    public String sendMessageWithChannelSendMessageParams(String targetObject, JSONObject jsonParam)
    {
        // "params" arrives as a JSON string, not a nested object. If it is missing or malformed,
        // the JSONObject constructor throws and the params are built from an empty object instead.
        String jsonSubsParam = jsonParam.optString("params");
        JSONObject paramJsonObject;
        try {
            paramJsonObject = new JSONObject(jsonSubsParam);
        } catch (Exception ignore) {
            paramJsonObject = new JSONObject();
        }

        com.galvivo.Chat.ChannelSendMessageParams param = new com.galvivo.Chat.ChannelSendMessageParams(paramJsonObject);
        // uniqueKey is the engine's handle for this one send. optString turns a missing key into
        // an empty string, and that case selects the first branch below.
        String uniqueKey = jsonParam.optString("uniqueKey");

        // Without a key, the overload with no listener is used, so no reply ever reaches the
        // engine for this send.
        if (TextUtils.isEmpty(uniqueKey)) {
            com.galvivo.Chat.INSTANCE.sendMessage(param);
        } else {
            // With a key, the SDK result is sent back with uniqueKey copied onto the reply, so the
            // engine can pair it with the send that used that key.
            com.galvivo.Chat.INSTANCE.sendMessage(param, new com.galvivo.Chat.ChannelSendMessageListener() {
                @Override
                public void onResult(@NonNull ResultAPI result, @NonNull com.galvivo.Chat.ChannelSendMessageParams retryParams) {
                    JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                    try {
                        // If this put fails, the reply still goes out, only without uniqueKey.
                        resJsonParam.put("uniqueKey", uniqueKey);
                    } catch (Exception ignore) {
                    }

                    String resJsonParamString = resJsonParam.toString();
                    callEngine.callEngine(targetObject, resJsonParamString);
                }
            });
        }

        return "";
    }

    /**
     * Same flow as the channel variant, but it builds DirectSendMessageParams and uses the
     * direct-message listener type.
     */
    public String sendMessageWithDirectSendMessageParams(String targetObject, JSONObject jsonParam)
    {
        String jsonSubsParam = jsonParam.optString("params");
        JSONObject paramJsonObject;
        try {
            paramJsonObject = new JSONObject(jsonSubsParam);
        } catch (Exception ignore) {
            paramJsonObject = new JSONObject();
        }

        com.galvivo.Chat.DirectSendMessageParams param = new com.galvivo.Chat.DirectSendMessageParams(paramJsonObject);
        String uniqueKey = jsonParam.optString("uniqueKey");

        // As above, an empty uniqueKey means the send gets no reply at all.
        if (TextUtils.isEmpty(uniqueKey)) {
            com.galvivo.Chat.INSTANCE.sendMessage(param);
        } else {
            com.galvivo.Chat.INSTANCE.sendMessage(param, new com.galvivo.Chat.DirectSendMessageListener() {
                @Override
                public void onResult(@NonNull ResultAPI result, @NonNull com.galvivo.Chat.DirectSendMessageParams retryParams) {
                    JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                    try {
                        resJsonParam.put("uniqueKey", uniqueKey);
                    } catch (Exception ignore) {
                    }

                    String resJsonParamString = resJsonParam.toString();
                    callEngine.callEngine(targetObject, resJsonParamString);
                }
            });
        }

        return "";
    }

    /**
     * The only call answered synchronously. The connection flag is read on the caller's thread,
     * and the reply JSON is the return value itself, not a callEngine push.
     */
    public String isConnected(String targetObject, JSONObject jsonParam)
    {
        boolean isConnected = com.galvivo.Chat.INSTANCE.isConnected();

        // No SDK operation ran, so createResponse is given a null ResultAPI.
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);
        try {
            // If the put fails, the returned reply simply lacks isConnected.
            resJsonParam.put("isConnected", isConnected);
        } catch (Exception ignore) {
        }

        return resJsonParam.toString();
    }


    /**
     * Shapes listener events, which answer no single call, so it builds its own object instead of
     * using createResponse. class, method and uniqueKey are copied from the registration request,
     * and event names the callback that fired. All puts share one try block, so a failure stops
     * the later keys from being added, but the partial object is still returned.
     */
    private JSONObject createEventResponse(String eventName, ResultAPI result, JSONObject jsonParam)
    {
        JSONObject resJsonParam = new JSONObject();
        try {
            resJsonParam.put("class", jsonParam.optString("class"));
            resJsonParam.put("method", jsonParam.optString("method"));
            resJsonParam.put("event", eventName);
            resJsonParam.put("uniqueKey", jsonParam.optString("uniqueKey"));
            // optInt falls back to -1 when handlerId is absent or cannot be read as a number. For
            // example, a registration without handlerId yields handlerId -1 on every event it
            // produces.
            resJsonParam.put("handlerId", jsonParam.optInt("handlerId", -1));
            // Only onReconnected passes a result. Every other event leaves resultAPI out entirely
            // instead of writing a null.
            if (result != null) {
                resJsonParam.put("resultAPI", result.toJson());
            }
        } catch (Exception ignore) {
        }

        return resJsonParam;
    }

    /**
     * Registers a connection listener under uniqueKey. Every callback captures this call's
     * jsonParam and targetObject, so each event it fires carries the registration's class, method,
     * uniqueKey and handlerId. removeConnectionListener takes the same key to drop it.
     */
    public String addConnectionListener(String targetObject, JSONObject jsonParam)
    {
        String uniqueKey = jsonParam.optString("uniqueKey");
        com.galvivo.Chat.INSTANCE.addConnectionListener(uniqueKey, new com.galvivo.Chat.ConnectionListener() {
            @Override
            public void onConnected() {
                // Connection-state events carry only the common event fields.
                JSONObject resJsonParam = createEventResponse("onConnected", null, jsonParam);
                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }

            @Override
            public void onReconnectStarted() {
                JSONObject resJsonParam = createEventResponse("onReconnectStarted", null, jsonParam);
                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }

            // The only connection event with a ResultAPI, so resultAPI appears next to the
            // rejoined and failed channel id arrays. Unlike reconnect's reply, this is an event
            // object tagged onReconnected.
            public void onReconnected(@NonNull ResultAPI result, @NonNull ArrayList<String> channelIds, @NonNull ArrayList<String> failChannelIds) {
                JSONObject resJsonParam = createEventResponse("onReconnected", result, jsonParam);
                try {
                    // Both arrays are always present, possibly empty. A JSON error drops them but
                    // the event is still sent.
                    JSONArray channelIdsJSONArray = new JSONArray();
                    for (String channelId : channelIds) {
                        channelIdsJSONArray.put(channelId);
                    }
                    resJsonParam.put("channelIds", channelIdsJSONArray);

                    JSONArray failChannelIdsJSONArray = new JSONArray();
                    for (String failChannelId : failChannelIds) {
                        failChannelIdsJSONArray.put(failChannelId);
                    }
                    resJsonParam.put("failChannelIds", failChannelIdsJSONArray);
                } catch (Exception ignore) {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }

            @Override
            public void onDisconnected() {
                JSONObject resJsonParam = createEventResponse("onDisconnected", null, jsonParam);
                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Registers one listener for all channel events under uniqueKey. Each event is the
     * createEventResponse object plus the SDK object's toJSON, stored under a key chosen per
     * event: member, channel, message or reaction.
     */
    public String addChannelListener(String targetObject, JSONObject jsonParam)
    {
        String uniqueKey = jsonParam.optString("uniqueKey");
        com.galvivo.Chat.INSTANCE.addChannelListener(uniqueKey, new com.galvivo.Chat.ChannelListener() {
            @Override
            public void onEnteredMember(@NonNull com.galvivo.Chat.EnteredMember member) {
                JSONObject resJsonParam = createEventResponse("onEnteredMember", null, jsonParam);
                try {
                    // If toJSON or put throws, the event still goes out, just without the member
                    // field.
                    resJsonParam.put("member", member.toJSON());
                } catch (Exception ignore) {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }

            @Override
            public void onExitedMember(@NonNull com.galvivo.Chat.ExitedMember member) {
                // Exits use the same member key as entries, so only the event name tells them
                // apart.
                JSONObject resJsonParam = createEventResponse("onExitedMember", null, jsonParam);
                try {
                    resJsonParam.put("member", member.toJSON());
                } catch (Exception ignore) {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }

            @Override
            public void onDeletedChannel(@NonNull com.galvivo.Chat.DeletedChannel channel) {
                JSONObject resJsonParam = createEventResponse("onDeletedChannel", null, jsonParam);
                try {
                    // The deleted channel is stored under channel, not message or member.
                    resJsonParam.put("channel", channel.toJSON());
                } catch (Exception ignore) {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }

            // Channel notices and ordinary channel messages both use the message key; only the
            // event name separates them.
            @Override
            public void onNoticeMessage(@NonNull com.galvivo.Chat.ChannelNoticeMessage message) {
                JSONObject resJsonParam = createEventResponse("onNoticeMessage", null, jsonParam);
                try {
                    resJsonParam.put("message", message.toJSON());
                } catch (Exception ignore) {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }

            @Override
            public void onChannelMessage(@NonNull com.galvivo.Chat.ChannelMessage message) {
                JSONObject resJsonParam = createEventResponse("onChannelMessage", null, jsonParam);
                try {
                    resJsonParam.put("message", message.toJSON());
                } catch (Exception ignore) {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }

            // Adding and removing a reaction share the reaction key and differ only in event name.
            @Override
            public void onAddReaction(@NonNull com.galvivo.Chat.Reaction reaction) {
                JSONObject resJsonParam = createEventResponse("onAddReaction", null, jsonParam);
                try {
                    resJsonParam.put("reaction", reaction.toJSON());
                } catch (Exception ignore) {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }

            @Override
            public void onRemoveReaction(@NonNull com.galvivo.Chat.Reaction reaction) {
                JSONObject resJsonParam = createEventResponse("onRemoveReaction", null, jsonParam);
                try {
                    resJsonParam.put("reaction", reaction.toJSON());
                } catch (Exception ignore) {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Registers a listener for direct messages only. Each event carries the message's toJSON under
     * message.
     */
    public String addDirectMessageListener(String targetObject, JSONObject jsonParam)
    {
        String uniqueKey = jsonParam.optString("uniqueKey");
        com.galvivo.Chat.INSTANCE.addDirectMessageListener(uniqueKey, new com.galvivo.Chat.DirectMessageListener() {
            @Override
            public void onDirectMessage(@NonNull com.galvivo.Chat.DirectMessage message) {
                JSONObject resJsonParam = createEventResponse("onDirectMessage", null, jsonParam);
                try {
                    resJsonParam.put("message", message.toJSON());
                } catch (Exception ignore) {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Registers a user listener that reports both direct and notice messages. Its onDirectMessage
     * event uses the same event name as addDirectMessageListener's, so the engine must tell them
     * apart by the method or uniqueKey copied from registration.
     */
    public String addUserListener(String targetObject, JSONObject jsonParam)
    {
        String uniqueKey = jsonParam.optString("uniqueKey");
        com.galvivo.Chat.INSTANCE.addUserListener(uniqueKey, new com.galvivo.Chat.UserListener() {
            @Override
            public void onDirectMessage(@NonNull com.galvivo.Chat.DirectMessage message) {
                JSONObject resJsonParam = createEventResponse("onDirectMessage", null, jsonParam);
                try {
                    resJsonParam.put("message", message.toJSON());
                } catch (Exception ignore) {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }

            // This notice is a NoticeMessage, a different type from the ChannelNoticeMessage that
            // addChannelListener delivers, though both arrive as onNoticeMessage.
            @Override
            public void onNoticeMessage(@NonNull com.galvivo.Chat.NoticeMessage message) {
                JSONObject resJsonParam = createEventResponse("onNoticeMessage", null, jsonParam);
                try {
                    resJsonParam.put("message", message.toJSON());
                } catch (Exception ignore) {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Registers a listener for custom data pushes under uniqueKey.
     */
    public String addCustomDataListener(String targetObject, JSONObject jsonParam)
    {
        String uniqueKey = jsonParam.optString("uniqueKey");
        com.galvivo.Chat.INSTANCE.addCustomDataListener(uniqueKey, new com.galvivo.Chat.CustomDataListener() {
            @Override
            public void onCustomData(@NonNull String data) {
                JSONObject resJsonParam = createEventResponse("onCustomData", null, jsonParam);
                try {
                    // The data string is forwarded as-is under data, as a plain string value, not
                    // parsed into JSON.
                    resJsonParam.put("data", data);
                } catch (Exception ignore) {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Removes by key only, returns "" and sends no reply. The key must match the one used when
     * adding; a missing uniqueKey is passed on as an empty string.
     */
    public String removeConnectionListener(String targetObject, JSONObject jsonParam)
    {
        String uniqueKey = jsonParam.optString("uniqueKey");
        com.galvivo.Chat.INSTANCE.removeConnectionListener(uniqueKey);
        return "";
    }

    /**
     * Drops the channel listener registered under the same uniqueKey. No reply is sent.
     */
    public String removeChannelListener(String targetObject, JSONObject jsonParam)
    {
        String uniqueKey = jsonParam.optString("uniqueKey");
        com.galvivo.Chat.INSTANCE.removeChannelListener(uniqueKey);
        return "";
    }

    /**
     * Drops the direct-message listener with the matching uniqueKey. No reply is sent.
     */
    public String removeDirectMessageListener(String targetObject, JSONObject jsonParam)
    {
        String uniqueKey = jsonParam.optString("uniqueKey");
        com.galvivo.Chat.INSTANCE.removeDirectMessageListener(uniqueKey);
        return "";
    }

    /**
     * Drops the user listener with the matching uniqueKey. No reply is sent.
     */
    public String removeUserListener(String targetObject, JSONObject jsonParam)
    {
        String uniqueKey = jsonParam.optString("uniqueKey");
        com.galvivo.Chat.INSTANCE.removeUserListener(uniqueKey);
        return "";
    }

    /**
     * Drops the custom data listener with the matching uniqueKey. No reply is sent.
     */
    public String removeCustomDataListener(String targetObject, JSONObject jsonParam)
    {
        String uniqueKey = jsonParam.optString("uniqueKey");
        com.galvivo.Chat.INSTANCE.removeCustomDataListener(uniqueKey);
        return "";
    }


    /**
     * Creates a channel from CreateChannelParams built from the embedded params string, or from an
     * empty object if that string will not parse. The reply carries only the SDK result.
     */
    public String createChannel(String targetObject, JSONObject jsonParam)
    {
        String jsonSubsParam = jsonParam.optString("params");
        JSONObject paramJsonObject;
        try {
            paramJsonObject = new JSONObject(jsonSubsParam);
        } catch (Exception ignore) {
            paramJsonObject = new JSONObject();
        }
        com.galvivo.Chat.CreateChannelParams param = new com.galvivo.Chat.CreateChannelParams(paramJsonObject);

        com.galvivo.Chat.INSTANCE.createChannel(param, new com.galvivo.Chat.CreateChannelListener() {
            @Override
            public void onResult(@NonNull ResultAPI result) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Lists channels, optionally filtered by params. The reply carries the channel list and, when
     * supplied, paging data.
     */
    public String getChannels(String targetObject, JSONObject jsonParam)
    {
        // Unlike the other params handlers, an empty or absent "params" passes null to the SDK
        // rather than params built from an empty object. Only a non-empty string that fails to
        // parse falls back to an empty object. For example, "params": "" gives null, while
        // "params": "{oops" gives params built from {}.
        String jsonSubsParam = jsonParam.optString("params");
        com.galvivo.Chat.GetChannelsParams params = null;
        if (!TextUtils.isEmpty(jsonSubsParam)) {
            JSONObject paramJsonObject;
            try {
                paramJsonObject = new JSONObject(jsonSubsParam);
            } catch (Exception ignore) {
                paramJsonObject = new JSONObject();
            }
            params = new com.galvivo.Chat.GetChannelsParams(paramJsonObject);
        }

        com.galvivo.Chat.INSTANCE.getChannels(params, new com.galvivo.Chat.GetChannelsListener() {
            @Override
            public void onResult(@NonNull ResultAPI result, @NonNull ArrayList<com.galvivo.Chat.Channel> channels, @Nullable com.galvivo.Chat.ChannelPage channelPage) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                try {
                    // channels is always written, as an empty array when none come back.
                    JSONArray channelsJSONArray = new JSONArray();
                    for (com.galvivo.Chat.Channel channel : channels) {
                        channelsJSONArray.put(channel.toJSON());
                    }
                    resJsonParam.put("channels", channelsJSONArray);

                    // channelPage is added only when the SDK passes one, so it is absent from the
                    // reply whenever the callback receives null.
                    if (channelPage != null) {
                        resJsonParam.put("channelPage", channelPage.toJSON());
                    }
                } catch (Exception ignore) {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Looks up one channel by the top-level channelId string. A missing channelId is passed as an
     * empty string.
     */
    public String getChannelInfo(String targetObject, JSONObject jsonParam)
    {
        String channelId = jsonParam.optString("channelId");
        com.galvivo.Chat.INSTANCE.getChannelInfo(channelId, new com.galvivo.Chat.GetChannelInfoListener() {
            public void onResult(@NonNull ResultAPI result, @Nullable com.galvivo.Chat.Channel channel, @NonNull ArrayList<com.galvivo.Chat.Member> members) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                try {
                    // The reply omits channel when the SDK returns none, but always includes
                    // members, possibly as an empty array.
                    if (channel != null) {
                        resJsonParam.put("channel", channel.toJSON());
                    }

                    JSONArray membersJSONArray = new JSONArray();
                    for (com.galvivo.Chat.Member member : members) {
                        membersJSONArray.put(member.toJSON());
                    }
                    resJsonParam.put("members", membersJSONArray);
                } catch (Exception ignore) {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Replies with the channel's members as an array of their toJSON forms, empty if none are
     * returned.
     */
    public String getChannelMembers(String targetObject, JSONObject jsonParam)
    {
        String channelId = jsonParam.optString("channelId");
        com.galvivo.Chat.INSTANCE.getChannelMembers(channelId, new com.galvivo.Chat.GetChannelMembersListener() {
            public void onResult(@NonNull ResultAPI result, @NonNull ArrayList<com.galvivo.Chat.Member> members) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                try {
                    JSONArray membersJSONArray = new JSONArray();
                    for (com.galvivo.Chat.Member member : members) {
                        membersJSONArray.put(member.toJSON());
                    }
                    resJsonParam.put("members", membersJSONArray);
                } catch (Exception ignore) {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Deletes the channel named by channelId. The reply carries only the SDK result.
     */
    public String deleteChannel(String targetObject, JSONObject jsonParam)
    {
        String channelId = jsonParam.optString("channelId");
        com.galvivo.Chat.INSTANCE.deleteChannel(channelId, new com.galvivo.Chat.DeleteChannelListener() {
            @Override
            public void onResult(@NonNull ResultAPI result) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * enterChannel takes its channel details from the embedded params object, not from a top-level
     * channelId the way exitChannel and deleteChannel do.
     */
    public String enterChannel(String targetObject, JSONObject jsonParam)
    {
        String jsonSubsParam = jsonParam.optString("params");
        JSONObject paramJsonObject;
        try {
            paramJsonObject = new JSONObject(jsonSubsParam);
        } catch (Exception ignore) {
            paramJsonObject = new JSONObject();
        }
        com.galvivo.Chat.EnterChannelParams params = new com.galvivo.Chat.EnterChannelParams(paramJsonObject);

        com.galvivo.Chat.INSTANCE.enterChannel(params, new com.galvivo.Chat.EnterChannelListener() {
            @Override
            public void onResult(@NonNull ResultAPI result) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Leaves the channel named by the top-level channelId. The reply carries only the SDK result.
     */
    public String exitChannel(String targetObject, JSONObject jsonParam)
    {
        String channelId = jsonParam.optString("channelId");
        com.galvivo.Chat.INSTANCE.exitChannel(channelId, new com.galvivo.Chat.ExitChannelListener() {
            @Override
            public void onResult(@NonNull ResultAPI result) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Reads nothing from the request apart from what createResponse copies. The reply carries the
     * SDK's channel list as toJSON objects, always as an array.
     */
    public String getChannelsByUser(String targetObject, JSONObject jsonParam)
    {
        com.galvivo.Chat.INSTANCE.getChannelsByUser(new com.galvivo.Chat.GetChannelsByUserListener() {
            @Override
            public void onResult(@NonNull ResultAPI result, @NonNull ArrayList<com.galvivo.Chat.Channel> channels) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                try {
                    JSONArray channelsJSONArray = new JSONArray();
                    for (com.galvivo.Chat.Channel channel : channels) {
                        channelsJSONArray.put(channel.toJSON());
                    }
                    resJsonParam.put("channels", channelsJSONArray);
                } catch (Exception ignore) {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Reads no input of its own. The reply lists blocked members under blockMembers, empty when
     * there are none.
     */
    public String getBlockMembers(String targetObject, JSONObject jsonParam)
    {
        com.galvivo.Chat.INSTANCE.getBlockMembers(new com.galvivo.Chat.GetBlockMembersListener() {
            @Override
            public void onResult(@NonNull ResultAPI result, @NonNull ArrayList<com.galvivo.Chat.BlockMember> blockMembers) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                try {
                    JSONArray blockMembersJSONArray = new JSONArray();
                    for (com.galvivo.Chat.BlockMember blockMember : blockMembers) {
                        blockMembersJSONArray.put(blockMember.toJSON());
                    }
                    resJsonParam.put("blockMembers", blockMembersJSONArray);
                } catch (Exception ignore) {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * optLong returns 0 when blockPlayerId is absent or unreadable, so such a request still calls
     * the SDK, with id 0.
     */
    public String blockMember(String targetObject, JSONObject jsonParam)
    {
        long blockPlayerId = jsonParam.optLong("blockPlayerId");
        com.galvivo.Chat.INSTANCE.blockMember(blockPlayerId, new com.galvivo.Chat.BlockMemberListener() {
            @Override
            public void onResult(@NonNull ResultAPI result) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Reads the player id from the same blockPlayerId key as blockMember, with the same 0 default.
     */
    public String unblockMember(String targetObject, JSONObject jsonParam)
    {
        long blockPlayerId = jsonParam.optLong("blockPlayerId");
        com.galvivo.Chat.INSTANCE.unblockMember(blockPlayerId, new com.galvivo.Chat.UnblockMemberListener() {
            @Override
            public void onResult(@NonNull ResultAPI result) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Rebuilds a Channel from the engine-supplied "channel" JSON and calls query on that new
     * object, using params parsed from a second embedded string.
     */
    public String ChannelMessageListQuery(String targetObject, JSONObject jsonParam)
    {
        String channelJsonString = jsonParam.optString("channel");
        String paramsJsonString = jsonParam.optString("params");

        JSONObject channelJsonObject;
        JSONObject paramsJsonObject;
        // Each object is parsed on its own, so a malformed "params" becomes an empty object
        // without throwing away a valid "channel".
        try {
            channelJsonObject = new JSONObject(channelJsonString);
        } catch (Exception ignore) {
            channelJsonObject = new JSONObject();
        }
        try {
            paramsJsonObject = new JSONObject(paramsJsonString);
        } catch (Exception ignore) {
            paramsJsonObject = new JSONObject();
        }

        com.galvivo.Chat.Channel channel = new com.galvivo.Chat.Channel(channelJsonObject);
        com.galvivo.Chat.ChannelMessageListQueryParams params = new com.galvivo.Chat.ChannelMessageListQueryParams(paramsJsonObject);

        channel.query(params, new com.galvivo.Chat.ChannelMessageListQueryListener() {
            @Override
            public void onResult(@NonNull ResultAPI result, @Nullable com.galvivo.Chat.ChannelMessageListQueryResponse response) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                try {
                    // The response key appears only when the SDK hands back a non-null response.
                    if (response != null) {
                        resJsonParam.put("response", response.toJSON());
                    }
                } catch (Exception ignore) {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Applies a translation setting to a Channel rebuilt from the engine's "channel" JSON string.
     * The reply carries only the SDK result.
     */
    public String ChannelSetTranslationEnabled(String targetObject, JSONObject jsonParam)
    {
        String channelJsonString = jsonParam.optString("channel");
        JSONObject channelJsonObject;
        try {
            channelJsonObject = new JSONObject(channelJsonString);
        } catch (Exception ignore) {
            channelJsonObject = new JSONObject();
        }

        com.galvivo.Chat.Channel channel = new com.galvivo.Chat.Channel(channelJsonObject);
        // optBoolean returns false when isEnabled is missing or unreadable, so an incomplete
        // request turns translation off.
        boolean isEnabled = jsonParam.optBoolean("isEnabled");

        channel.setTranslationEnabled(isEnabled, new com.galvivo.Chat.ChannelTranslationSettingListener() {
            @Override
            public void onResult(@NonNull ResultAPI result) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Rebuilds the Channel from JSON and adds a reaction of the requested type to the message
     * named by messageId.
     */
    public String ChannelAddReaction(String targetObject, JSONObject jsonParam)
    {
        String channelJsonString = jsonParam.optString("channel");
        JSONObject channelJsonObject;
        try {
            channelJsonObject = new JSONObject(channelJsonString);
        } catch (Exception ignore) {
            channelJsonObject = new JSONObject();
        }

        com.galvivo.Chat.Channel channel = new com.galvivo.Chat.Channel(channelJsonObject);
        String messageId = jsonParam.optString("messageId");
        String strReactionType = jsonParam.optString("type");
        com.galvivo.Chat.ReactionType reactionType = com.galvivo.Chat.ReactionType.getValue(strReactionType);
        // Whenever getValue returns null for the given type string, Like is used instead, so the
        // call still goes ahead rather than failing.
        if (reactionType == null) {
            reactionType = com.galvivo.Chat.ReactionType.Like;
        }

        channel.addReaction(messageId, reactionType, new com.galvivo.Chat.ReactionListener() {
            @Override
            public void onResult(@NonNull ResultAPI result, @NonNull com.galvivo.Chat.ReactionType type) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                try {
                    // The reply reports the type the SDK hands back, via name(). The engine
                    // therefore sees the enum constant's name, which may differ from the string it
                    // sent if the Like fallback applied.
                    resJsonParam.put("type", type.name());
                } catch (Exception ignore) {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Mirror of ChannelAddReaction using removeReaction. The same Like fallback applies, so a type
     * that getValue cannot map removes a Like.
     */
    public String ChannelRemoveReaction(String targetObject, JSONObject jsonParam)
    {
        String channelJsonString = jsonParam.optString("channel");
        JSONObject channelJsonObject;
        try {
            channelJsonObject = new JSONObject(channelJsonString);
        } catch (Exception ignore) {
            channelJsonObject = new JSONObject();
        }

        com.galvivo.Chat.Channel channel = new com.galvivo.Chat.Channel(channelJsonObject);
        String messageId = jsonParam.optString("messageId");
        String strReactionType = jsonParam.optString("type");
        // Same mapping and fallback as in ChannelAddReaction.
        com.galvivo.Chat.ReactionType reactionType = com.galvivo.Chat.ReactionType.getValue(strReactionType);
        if (reactionType == null) {
            reactionType = com.galvivo.Chat.ReactionType.Like;
        }

        channel.removeReaction(messageId, reactionType, new com.galvivo.Chat.ReactionListener() {
            @Override
            public void onResult(@NonNull ResultAPI result, @NonNull com.galvivo.Chat.ReactionType type) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                try {
                    resJsonParam.put("type", type.name());
                } catch (Exception ignore) {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Translates using TranslateParams built from the embedded params string.
     */
    public String translate(String targetObject, JSONObject jsonParam)
    {
        String jsonSubsParam = jsonParam.optString("params");
        JSONObject paramJsonObject;
        try {
            paramJsonObject = new JSONObject(jsonSubsParam);
        } catch (Exception ignore) {
            paramJsonObject = new JSONObject();
        }
        com.galvivo.Chat.TranslateParams param = new com.galvivo.Chat.TranslateParams(paramJsonObject);

        com.galvivo.Chat.INSTANCE.translate(param, new com.galvivo.Chat.TranslateListener() {
            @Override
            public void onResult(@NonNull ResultAPI result, @Nullable com.galvivo.Chat.TranslationData data) {

                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                try {
                    // When data is null, translations is left out. Otherwise each key/value of the
                    // SDK's map is copied into a flat JSON object, so the engine receives a map of
                    // strings.
                    if (data != null) {
                        JSONObject translationsJsonObject = new JSONObject();
                        HashMap<String, String> translations = data.getTranslations();
                        for (Map.Entry<String, String> entry : translations.entrySet()) {
                            translationsJsonObject.put(entry.getKey(), entry.getValue());
                        }
                        resJsonParam.put("translations", translationsJsonObject);
                    }
                } catch (Exception ignore) {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Reports a message using ReportMessageParams built from params. The reply carries only the
     * SDK result.
     */
    public String reportMessage(String targetObject, JSONObject jsonParam)
    {
        String jsonSubsParam = jsonParam.optString("params");
        JSONObject paramJsonObject;
        try {
            paramJsonObject = new JSONObject(jsonSubsParam);
        } catch (Exception ignore) {
            paramJsonObject = new JSONObject();
        }
        com.galvivo.Chat.ReportMessageParams param = new com.galvivo.Chat.ReportMessageParams(paramJsonObject);

        com.galvivo.Chat.INSTANCE.reportMessage(param, new com.galvivo.Chat.ReportMessageListener() {
            @Override
            public void onResult(@NonNull ResultAPI result) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }


    /**
     * Entry point from the engine: method selects the handler, and the return value is what the
     * engine receives synchronously.
     */
    public String executeNative(String method, final String targetObject, final JSONObject jsonParam)
    {
        // isConnected is answered before the activity check and on the calling thread. It
        // therefore works before any activity is ready, and it is the only call whose return value
        // carries data.
        if ("isConnected".equals(method)) {
            return isConnected(targetObject, jsonParam);
        }

        // Every other call needs an activity to post to. Without one, the request is logged and
        // dropped, and the engine never gets a callback for it.
        if(!HiveActivity.isActivityInitialized()) {
            com.galvivo.Logger.e("Plugin", "HiveActivity.getRecentActivity() == null");
            return "";
        }

        // Handlers run later on the UI thread, so the return below happens before any of them
        // starts. Their own "" return values are discarded.
        HiveActivity.INSTANCE.getRecentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Names are matched exactly and case-sensitively. An unlisted name falls through
                // with nothing called and no reply sent.
                if ("connect".equals(method)) {
                    connect(targetObject, jsonParam);
                } else if ("reconnect".equals(method)) {
                    reconnect(targetObject, jsonParam);
                } else if ("disconnect".equals(method)) {
                    disconnect(targetObject, jsonParam);
                } else if ("sendMessageWithChannelSendMessageParams".equals(method)) {
                    sendMessageWithChannelSendMessageParams(targetObject, jsonParam);
                } else if ("sendMessageWithDirectSendMessageParams".equals(method)) {
                    sendMessageWithDirectSendMessageParams(targetObject, jsonParam);
                } else if ("addConnectionListener".equals(method)) {
                    addConnectionListener(targetObject, jsonParam);
                } else if ("addChannelListener".equals(method)) {
                    addChannelListener(targetObject, jsonParam);
                } else if ("addDirectMessageListener".equals(method)) {
                    addDirectMessageListener(targetObject, jsonParam);
                } else if ("addUserListener".equals(method)) {
                    addUserListener(targetObject, jsonParam);
                } else if ("addCustomDataListener".equals(method)) {
                    addCustomDataListener(targetObject, jsonParam);
                } else if ("removeConnectionListener".equals(method)) {
                    removeConnectionListener(targetObject, jsonParam);
                } else if ("removeChannelListener".equals(method)) {
                    removeChannelListener(targetObject, jsonParam);
                } else if ("removeDirectMessageListener".equals(method)) {
                    removeDirectMessageListener(targetObject, jsonParam);
                } else if ("removeUserListener".equals(method)) {
                    removeUserListener(targetObject, jsonParam);
                } else if ("removeCustomDataListener".equals(method)) {
                    removeCustomDataListener(targetObject, jsonParam);
                } else if ("createChannel".equals(method)) {
                    createChannel(targetObject, jsonParam);
                } else if ("getChannels".equals(method)) {
                    getChannels(targetObject, jsonParam);
                } else if ("getChannelInfo".equals(method)) {
                    getChannelInfo(targetObject, jsonParam);
                } else if ("getChannelMembers".equals(method)) {
                    getChannelMembers(targetObject, jsonParam);
                } else if ("deleteChannel".equals(method)) {
                    deleteChannel(targetObject, jsonParam);
                } else if ("enterChannel".equals(method)) {
                    enterChannel(targetObject, jsonParam);
                } else if ("exitChannel".equals(method)) {
                    exitChannel(targetObject, jsonParam);
                } else if ("getChannelsByUser".equals(method)) {
                    getChannelsByUser(targetObject, jsonParam);
                } else if ("getBlockMembers".equals(method)) {
                    getBlockMembers(targetObject, jsonParam);
                } else if ("blockMember".equals(method)) {
                    blockMember(targetObject, jsonParam);
                } else if ("unblockMember".equals(method)) {
                    unblockMember(targetObject, jsonParam);
                } else if ("ChannelMessageListQuery".equals(method)) {
                    ChannelMessageListQuery(targetObject, jsonParam);
                } else if ("ChannelSetTranslationEnabled".equals(method)) {
                    ChannelSetTranslationEnabled(targetObject, jsonParam);
                } else if ("ChannelAddReaction".equals(method)) {
                    ChannelAddReaction(targetObject, jsonParam);
                } else if ("ChannelRemoveReaction".equals(method)) {
                    ChannelRemoveReaction(targetObject, jsonParam);
                } else if ("translate".equals(method)) {
                    translate(targetObject, jsonParam);
                } else if ("reportMessage".equals(method)) {
                    reportMessage(targetObject, jsonParam);
                }
            }
        });
        // Empty at this point: the results of these calls arrive only through callEngine.
        return "";
    }

}
