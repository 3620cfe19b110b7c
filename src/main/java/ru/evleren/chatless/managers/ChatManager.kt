/*
 * Builds the chat channels from config and carries the per-message helpers the chat flow needs.
 * `initializeChats` reads every section from `ConfigManager` into `chatMap`, keyed by trigger
 * symbol, and `getChatBySymbol` resolves a message's symbol against that map. Cooldowns and the
 * auto-format features keep their state as Bukkit player metadata: the `chatless.feature.*`
 * entries are written by `ConfigManager.setSetting`. `sendSpy` copies a formatted message to
 * online spies who did not already receive it. `hideSwears` masks matching words. The replies
 * cache remembers, per player name, who last messaged them.
 */
package ru.evleren.chatless.managers

import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.TextReplacementConfig
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer
import org.bukkit.Bukkit
import org.bukkit.configuration.ConfigurationSection
import org.bukkit.entity.Player
import org.bukkit.metadata.FixedMetadataValue
import ru.evleren.chatless.Main
import ru.evleren.chatless.types.Chat
import ru.evleren.chatless.util.Style

object ChatManager {

    // Matches Russian profanity word forms standing as separate words
    val swearRegex = "(?<=(^|[^а-я]))((у|[нз]а|(хитро|не)?вз?[ыьъ]|с[ьъ]|(и|ра)[зс]ъ?|(о[тб]|под)[ьъ]?|(.\\\\B)+?[оаеи])?-?([её]б(?!о[рй])|и[пб][ае][тц]).*?|" +
            "(н[иеа]|([дп]|верт)о|ра[зс]|з?а|с(ме)?|о(т|дно)?|апч)?-?ху([яйиеёю]|ли(?!ган)).*?|" +
            "(в[зы]|(три|два|четыре)жды|(н|сук)а)?-?бл(я(?!(х|ш[кн]|мб)[ауеыио]).*?|[еэ][дт]ь?)|" +
            "(ра[сз]|[зн]а|[со]|вы?|п(ере|р[оие]|од)|и[зс]ъ?|[ао]т)?п[иеё]зд.*?|" +
            "(за)?п[ие]д[аое]?р(ну.*?|[оа]м|(ас)?(и(ли)?[нщктл]ь?)?|(о(ч[еи])?|ас)?к(ой)|юг)[ауеы]?|" +
            "манд([ауеыи](л(и[сзщ])?[ауеиы])?|ой|[ао]вошь?(е?к[ауе])?|юк(ов|[ауи])?)|" +
            "муд([яаио].*?|е?н([ьюия]|ей))|" +
            "мля([тд]ь)?|" +
            "лять|" +
            "([нз]а|по)х|" +
            "м[ао]л[ао]фь([яию]|[еёо]й))(?=($|[^а-я]))"

    /**
     * Insertion-ordered map from symbol to chat; it is rebuilt from scratch on each
     * `initializeChats` call.
     */
    private var chatMap: MutableMap<String?, Chat> = linkedMapOf()
    /**
     * Reply targets expire five minutes after the last write, so an old conversation cannot be
     * answered later.
     */
    private val replies: Cache<String, String> =
        CacheBuilder.newBuilder().concurrencyLevel(Runtime.getRuntime().availableProcessors())
            .initialCapacity(1000)
            .expireAfterWrite(5, TimeUnit.MINUTES).build()


    fun initializeChats() {
        // Replacing the map instead of clearing it drops chats that were removed from the config
        // on reload.
        chatMap = linkedMapOf()
        for (it: ConfigurationSection in ConfigManager.getChats()) {
            // A chat without a symbol is stored under the literal key "null", which
            // `getChatBySymbol` uses as its fallback.
            val symbol: String = it.getString("symbol", "null")!!
            val techname: String = it.name
            val enabled: Boolean = it.getBoolean("enabled", true)
            val format: String = it.getString("format") ?: logCorruptedChat(it.name, "format", "{player}: {message}")
            // Missing range defaults to -2 and missing cooldown to 0; both are passed to `Chat`
            // unchanged.
            val range: Int = it.getInt("range", -2)
            val permission: String? = it.getString("permission")
            val cooldown: Int = it.getInt("cooldown", 0)

            // If two sections share a symbol, the later section overwrites the earlier one.
            chatMap[symbol] = Chat(techname, enabled, format, range, permission, symbol, cooldown)
        }
    }

    fun logCorruptedChat(chat: String, field: String, returnMessage: String): String {
        Main.instance!!.logger.warning("$chat corrupted! $field is null! Using default value.")
        return returnMessage
    }

    fun getChatBySymbol(symbol: String): Chat? {
        // Unknown symbols resolve to the "null"-keyed chat; if none exists the result is null.
        return chatMap[symbol] ?: chatMap["null"]
    }

    fun setCooldown(player: Player, chat: Chat) {
        player.setMetadata("chatless.cooldown.${chat.techName}", FixedMetadataValue(Main.instance!!, System.currentTimeMillis()))
    }

    /**
     * Returns true while the player is still cooling down. Example: cooldown 3 and a stamp 2000 ms
     * ago gives stamp > now-3000, so true; with cooldown 0 the stamp is never greater than now, so
     * it is false.
     */
    fun getCooldown(player: Player, chat: Chat): Boolean {
        return if (player.getMetadata("chatless.cooldown.${chat.techName}").isEmpty()) {
            false
        } else {
            (player.getMetadata("chatless.cooldown.${chat.techName}")[0]
                .asLong() > System.currentTimeMillis() - chat.cooldown * 1000)
        }
    }

    fun sendSpy(message: Component, receivers: List<String>) {
        for (spy in ConfigManager.spyList) {
            // Spies are stored by name, so a spy who is not online is skipped instead of failing
            // the lookup.
            val found = Bukkit.getOnlinePlayers().any { p -> spy == p.name }
            // Players already in `receivers` saw the message normally and do not get the spy copy.
            if (found && !receivers.contains(spy)) {
                Bukkit.getPlayer(spy)!!.sendMessage(
                    Style.ampersand(ConfigManager.getMessage("messages.spy-format")).replaceText(
                        TextReplacementConfig.builder()
                            .match("\\{chat}")
                            .replacement(message)
                            .build()
                    )
                )
            }
        }
    }

    fun featureFormatting(message: String, player: Player): String {
        var new = message
        // Metadata value 1 means the feature is on, matching what `ConfigManager.setSetting`
        // writes.
        if (!player.getMetadata("chatless.feature.autoupper").isEmpty()) {
            if (player.getMetadata("chatless.feature.autoupper")[0].asInt() == 1) {
                new = new.capitalize()
            }
        }
        if (!player.getMetadata("chatless.feature.autopoint").isEmpty()) {
            if (player.getMetadata("chatless.feature.autopoint")[0].asInt() == 1) {
                // The period is appended whenever the feature is on, regardless of how the message
                // ends.
                new += "."
            }
        }
        return new
    }

    fun hideSwears(message: Component): Component {
        // Each space-separated word of the plain text is masked as a whole. Example: "hi word"
        // where "word" matches becomes "hi ****", keeping the original lengths.
        var resultString = emptyArray<String>()
        PlainTextComponentSerializer.plainText().serialize(message)
            .split(" ").forEach {
                resultString += when (Pattern.compile(swearRegex).matcher(it.lowercase()).find()) {
                    true -> "*".repeat(it.length)
                    false -> it
                }
            }
        // The whole original plain text is matched literally and swapped for the rejoined masked
        // text in a single replacement.
        return message.replaceText(
            TextReplacementConfig.builder()
                .match(escape(PlainTextComponentSerializer.plainText().serialize(message)))
                .replacement(resultString.joinToString(" "))
                .build()
        )
    }

    /**
     * Records that `to` should reply to `from`; writing the entry again restarts its five-minute
     * expiry.
     */
    fun updateReply(to: String, from: String) {
        if (replies.getIfPresent(to) != null) {
            replies.invalidate(to)
        }
        replies.put(to, from)
    }

    fun getReply(to: String): String? {
        return replies.getIfPresent(to)
    }

    // Escapes every non-word character so the text is matched literally
    private fun escape(input: String): String {
        return input.replace(Regex("[\\W]"), "\\\\$0")
    }
}
