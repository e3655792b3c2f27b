/*
 * Renter-facing Compose screens: the message list, a single conversation, a dashboard, a host's
 * public profile, and static support and legal pages. Most pages use RenterPage, which stacks
 * RenterPageHeader above a LazyColumn whose items are usually RenterCard blocks. Screens collect
 * StateFlows from AppViewModel with collectAsState, start loads from LaunchedEffect, and branch on
 * UiState: Loading shows a spinner, Error shows ErrorBlock with a retry that repeats the load, and
 * Success draws the data. Server timestamps pass through displayTime, which shows the raw string
 * when it cannot parse one.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.List
import androidx.compose.material.icons.automirrored.outlined.Send
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.Campaign
import androidx.compose.material.icons.outlined.ChatBubble
import androidx.compose.material.icons.outlined.DirectionsCar
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.MailOutline
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Shield
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.dalrenor.app.core.network.MessageDto
import com.dalrenor.app.core.network.preferredFullName
import com.dalrenor.app.ui.components.ErrorBlock
import com.dalrenor.app.ui.components.SectionHeader
import com.dalrenor.app.ui.state.UiState
import com.dalrenor.app.ui.theme.LocalDalrenorColors
import com.dalrenor.app.ui.viewmodel.AppViewModel
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.roundToInt

/** A page's title row with its back button, and an optional line under the title. */
@Composable
internal fun RenterPageHeader(title: String, onBack: () -> Unit, subtitle: String? = null) {
    val colors = LocalDalrenorColors.current
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = "Back", tint = colors.brandNavy) }
        Column {
            Text(title, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, color = colors.brandNavy)
            // The subtitle line is skipped only for null; an empty string still adds an empty Text
            // below the title.
            subtitle?.let { Text(it, style = MaterialTheme.typography.bodySmall, color = colors.mutedText) }
        }
    }
}

/** A page of the renter's screens: the header, then a list of cards. */
@Composable
internal fun RenterPage(title: String, onBack: () -> Unit, content: LazyListScope.() -> Unit) {
    // The header is measured first, so the LazyColumn's fillMaxSize takes only the height left in
    // the Column under it.
    Column(modifier = Modifier.fillMaxSize().background(LocalDalrenorColors.current.pageBackground)) {
        RenterPageHeader(title, onBack)
        // There is no top padding, so the first item sits directly under the header. Callers fill
        // the list through the LazyListScope lambda with item and items calls.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = content,
        )
    }
}

/** A rounded card; tappable when onClick is given. */
@Composable
internal fun RenterCard(onClick: (() -> Unit)? = null, content: @Composable ColumnScope.() -> Unit) {
    val colors = LocalDalrenorColors.current
    val shape = RoundedCornerShape(20.dp)
    val cardColors = CardDefaults.cardColors(containerColor = colors.cardBackground)
    val border = BorderStroke(1.dp, colors.border)
    // Material3 Card has a separate overload that takes onClick. The plain overload is used when
    // no action is given, so such a card has no click ripple or click semantics.
    if (onClick != null) {
        Card(onClick = onClick, modifier = Modifier.fillMaxWidth(), shape = shape, colors = cardColors, border = border, content = content)
    } else {
        Card(modifier = Modifier.fillMaxWidth(), shape = shape, colors = cardColors, border = border, content = content)
    }
}

/**
 * Centred, muted text used for empty and not-found states, either as a list item or inside a Box.
 */
@Composable
private fun NoteText(text: String) {
    Text(
        text,
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyLarge,
        color = LocalDalrenorColors.current.mutedText,
    )
}

/**
 * Spinner shown while a UiState is Loading. The 32dp padding gives it room inside a list item.
 */
@Composable
private fun LoadingBox() {
    Box(modifier = Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = LocalDalrenorColors.current.brandBlue)
    }
}

/**
 * Day without a leading zero, short month name, four-digit year and 24-hour time. Locale.ENGLISH
 * keeps the month names in English whatever the device language is.
 */
private val timeFormat = DateTimeFormatter.ofPattern("d MMM yyyy, HH:mm", Locale.ENGLISH)

/** An ISO instant as local date and time; anything else as it came. */
private fun displayTime(iso: String): String =
    runCatching { Instant.parse(iso).atZone(ZoneId.systemDefault()).format(timeFormat) }.getOrDefault(iso)

/** The signed-in user's conversations, newest words first in each card. */
@Composable
fun MessagesScreen(viewModel: AppViewModel, onBack: () -> Unit, onConversationClick: (String) -> Unit) {
    val colors = LocalDalrenorColors.current
    val state by viewModel.conversations.collectAsState()
    // Keyed on Unit, the refresh runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.refreshConversations() }
    RenterPage("Messages", onBack) {
        when (val current = state) {
            UiState.Loading -> item { LoadingBox() }
            is UiState.Error -> item { ErrorBlock(current.message) { viewModel.refreshConversations() } }
            is UiState.Success -> {
                // items with an empty list adds nothing, so when there are no conversations this
                // note is the only row.
                if (current.data.isEmpty()) item { NoteText("No conversations yet. Message a host from a car's checkout to start one.") }
                // Keying by conversation id lets rows keep their identity when the list reorders.
                // LazyColumn requires the keys to be unique and throws on a duplicate.
                items(current.data, key = { it.id }) { conversation ->
                    RenterCard(onClick = { onConversationClick(conversation.id) }) {
                        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(
                                    conversation.other_user_name ?: "Conversation",
                                    modifier = Modifier.weight(1f),
                                    style = MaterialTheme.typography.titleMedium,
                                    fontWeight = FontWeight.Bold,
                                    color = colors.brandNavy,
                                )
                                // The time is drawn only when updated_at is non-null, at the row's
                                // end after the weighted name.
                                conversation.updated_at?.let { Text(displayTime(it), style = MaterialTheme.typography.labelSmall, color = colors.mutedText) }
                            }
                            conversation.car_title?.let { Text(it, style = MaterialTheme.typography.bodySmall, color = colors.brandBlue) }
                            // Long previews are cut to two lines and end with an ellipsis.
                            Text(
                                conversation.last_message ?: "No messages yet",
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis,
                                style = MaterialTheme.typography.bodyMedium,
                                color = colors.mutedText,
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun MessageBubble(message: MessageDto, mine: Boolean) {
    val colors = LocalDalrenorColors.current
    // The Column fills the width so that End alignment pushes the user's own bubbles to the far
    // side. Own messages use brand blue with white text; everyone else's use the card background.
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = if (mine) Alignment.End else Alignment.Start) {
        Text(
            message.body,
            modifier = Modifier
                .widthIn(max = 280.dp)
                .background(if (mine) colors.brandBlue else colors.cardBackground, RoundedCornerShape(18.dp))
                .padding(horizontal = 14.dp, vertical = 10.dp),
            color = if (mine) Color.White else colors.textPrimary,
            style = MaterialTheme.typography.bodyMedium,
        )
        // The timestamp sits under the bubble with the same alignment, and is left out when
        // created_at is null.
        message.created_at?.let { Text(displayTime(it), modifier = Modifier.padding(horizontal = 6.dp), style = MaterialTheme.typography.labelSmall, color = colors.mutedText) }
    }
}

/** One conversation: its messages in time order and a box to write the next one. */
@Composable
fun ConversationScreen(viewModel: AppViewModel, conversationId: String, onBack: () -> Unit) {
    val colors = LocalDalrenorColors.current
    val state by viewModel.messagesState.collectAsState()
    val conversations by viewModel.conversations.collectAsState()
    val me by viewModel.me.collectAsState()
    // Keyed on conversationId, the draft survives rotation and saved-state restore but starts
    // empty when another conversation is opened.
    var draft by rememberSaveable(conversationId) { mutableStateOf("") }
    val listState = rememberLazyListState()
    // Looked up in the already loaded conversation list. It is null while that list is Loading or
    // Error, or when this id is not in it, and the header then shows the fallback title with no
    // subtitle.
    val conversation = (conversations as? UiState.Success)?.data?.firstOrNull { it.id == conversationId }
    // Keyed on the id, so opening another conversation loads again. The effect sees the
    // conversation value from the composition that launched it. If that is null, the list is
    // refreshed so the header can later fill in the name and car title.
    LaunchedEffect(conversationId) {
        // A blank id skips all loading. The body below then shows the not-found note and the input
        // row is hidden.
        if (conversationId.isBlank()) return@LaunchedEffect
        viewModel.openConversation(conversationId)
        if (conversation == null) viewModel.refreshConversations()
    }
    // Empty unless messagesState is Success, so the scroll effect and the empty check both treat
    // Loading and Error as no messages.
    val messages = (state as? UiState.Success)?.data.orEmpty()
    // Keyed on the count, so every added message, including a posted one once it appears in
    // messagesState, jumps the list to the last item without animation.
    LaunchedEffect(messages.size) { if (messages.isNotEmpty()) listState.scrollToItem(messages.lastIndex) }
    Column(modifier = Modifier.fillMaxSize().background(colors.pageBackground)) {
        RenterPageHeader(conversation?.other_user_name ?: "Conversation", onBack, conversation?.car_title)
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            val current = state
            // Branch order matters. The blank-id check comes first, then Loading and Error, so the
            // empty note appears only after a Success with no messages.
            when {
                conversationId.isBlank() -> NoteText("This conversation could not be found.")
                current is UiState.Loading -> LoadingBox()
                // The retry calls loadMessages for this id rather than openConversation.
                current is UiState.Error -> ErrorBlock(current.message) { viewModel.loadMessages(conversationId) }
                messages.isEmpty() -> NoteText("No messages yet. Say hello.")
                else -> LazyColumn(
                    state = listState,
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // A message counts as mine when sender_id equals the signed-in user's id.
                    // While me or its user is null, every message is drawn as the other person's.
                    items(messages, key = { it.id }) { MessageBubble(it, it.sender_id == me?.user?.id) }
                }
            }
        }
        // The input row is shown only for a non-blank id, matching the effect that skips loading.
        if (conversationId.isNotBlank()) {
            Row(modifier = Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    value = draft,
                    onValueChange = { draft = it },
                    modifier = Modifier.weight(1f),
                    label = { Text("Message") },
                    shape = RoundedCornerShape(24.dp),
                    maxLines = 4,
                )
                // The draft is cleared right after postMessage is called, without waiting for a
                // result, and is sent as typed, without trimming. isNotBlank disables the button
                // for empty or whitespace-only text, so "  hi " is sent but "   " is not.
                IconButton(
                    onClick = {
                        viewModel.postMessage(conversationId, draft)
                        draft = ""
                    },
                    enabled = draft.isNotBlank(),
                ) {
                    Icon(Icons.AutoMirrored.Outlined.Send, contentDescription = "Send", tint = if (draft.isNotBlank()) colors.brandBlue else colors.mutedText)
                }
            }
        }
    }
}

/**
 * A large value above a small label. The caller's modifier comes first, so a weight passed in
 * applies before the background and padding.
 */
@Composable
private fun StatCard(label: String, value: String, modifier: Modifier) {
    val colors = LocalDalrenorColors.current
    Column(
        modifier = modifier.background(colors.cardBackground, RoundedCornerShape(20.dp)).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(value, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Black, color = colors.brandNavy)
        Text(label, style = MaterialTheme.typography.bodyMedium, color = colors.mutedText)
    }
}

/** The renter's home of shortcuts: trips, saved cars, messages, and hosting. */
@Composable
fun RenterDashboardScreen(
    viewModel: AppViewModel,
    onBack: () -> Unit,
    onOpenRentals: () -> Unit,
    onOpenSaved: () -> Unit,
    onMessages: () -> Unit,
    onHostProfile: () -> Unit,
    onOpenMyCars: () -> Unit,
    onOpenFleet: () -> Unit,
) {
    val colors = LocalDalrenorColors.current
    val me by viewModel.me.collectAsState()
    val trips by viewModel.renterBookings.collectAsState()
    val favoriteIds by viewModel.favoriteIds.collectAsState()
    // Bookings load once per visit. The Trips stat below reads them from renterBookings.
    LaunchedEffect(Unit) { viewModel.loadRenterBookings() }
    // Read as the graph reads it for onHostProfile.
    val hostPending = (me?.host_application_status ?: me?.host_status).orEmpty().lowercase() == "pending"
    RenterPage("Dashboard", onBack) {
        item {
            // Uses the trimmed first name when it is not blank, otherwise preferredFullName on the
            // possibly null me. A null result from both gives "Hi there".
            val name = me?.profile?.first_name?.trim()?.takeIf { it.isNotBlank() } ?: me.preferredFullName()
            Text(if (name != null) "Hi, $name" else "Hi there", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Black, color = colors.brandNavy)
            Text("Your rentals, saved cars and messages in one place.", style = MaterialTheme.typography.bodyMedium, color = colors.mutedText)
        }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Shows a dash until bookings reach Success, both while loading and after an
                // error. Three bookings show "3".
                StatCard("Trips", (trips as? UiState.Success)?.data?.size?.toString() ?: "–", Modifier.weight(1f))
                // Counts saved car ids directly, with no loading state, so it reads 0 until
                // favoriteIds fills.
                StatCard("Saved cars", favoriteIds.size.toString(), Modifier.weight(1f))
            }
        }
        item {
            RenterCard {
                ActionRow("Rentals", Icons.Outlined.CalendarMonth, onOpenRentals)
                HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), color = colors.border)
                ActionRow("Saved", Icons.Outlined.FavoriteBorder, onOpenSaved)
                HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), color = colors.border)
                ActionRow("Messages", Icons.Outlined.ChatBubble, onMessages)
            }
        }
        item { SectionHeader("Hosting") }
        item {
            RenterCard {
                // is_host must be exactly true. A null or false value falls through to the
                // application branch.
                if (me?.is_host == true) {
                    ActionRow("My cars", Icons.Outlined.DirectionsCar, onOpenMyCars)
                    HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), color = colors.border)
                    ActionRow("Fleet", Icons.AutoMirrored.Outlined.List, onOpenFleet)
                } else {
                    // The status is lowercased before the comparison, so "Pending" and "PENDING"
                    // both count. host_application_status wins whenever it is non-null, and when
                    // both statuses are null the empty string never matches.
                    if (hostPending) {
                        Row(modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 14.dp), verticalAlignment = Alignment.CenterVertically) {
                            Text("Your host application is under review.", modifier = Modifier.weight(1f), color = colors.mutedText)
                            StatusBadge("pending")
                        }
                    }
                    // Both labels lead to onHostProfile; only the wording changes while an
                    // application is pending.
                    ActionRow(if (hostPending) "Host application" else "Become a host", Icons.Outlined.Person, onHostProfile)
                }
            }
        }
    }
}

/** A host as guests see them: name, rating, reviews, and the cars they list. */
@Composable
fun HostPublicProfileScreen(viewModel: AppViewModel, ownerId: String, onBack: () -> Unit, onCarClick: (String) -> Unit) {
    val colors = LocalDalrenorColors.current
    val state by viewModel.hostPublicProfile.collectAsState()
    // Keyed on ownerId, so moving to another host reloads. The retry below repeats the same call.
    LaunchedEffect(ownerId) { viewModel.loadHostPublicProfile(ownerId) }
    RenterPage("Host", onBack) {
        when (val current = state) {
            UiState.Loading -> item { LoadingBox() }
            is UiState.Error -> item { ErrorBlock(current.message) { viewModel.loadHostPublicProfile(ownerId) } }
            is UiState.Success -> {
                val host = current.data.host
                // A null or blank full_name becomes "Host", so the avatar letter below is then
                // "H".
                val name = host?.full_name?.takeIf { it.isNotBlank() } ?: "Host"
                item {
                    RenterCard {
                        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                            // The initial is drawn first and AsyncImage is stacked over it at full
                            // size. When avatar_url is null or the image does not load, nothing
                            // covers the letter, which stays visible.
                            Box(modifier = Modifier.size(56.dp).clip(RoundedCornerShape(28.dp)).background(colors.brandLight), contentAlignment = Alignment.Center) {
                                Text(name.take(1).uppercase(), style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Black, color = colors.brandBlue)
                                AsyncImage(model = host?.avatar_url, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
                            }
                            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                                Text(name, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, color = colors.brandNavy)
                                // Prefers the host's review_count and falls back to the number of
                                // reviews returned.
                                val count = host?.review_count ?: current.data.reviews.size
                                Text(
                                    host?.rating?.let { "★ ${String.format(Locale.US, "%.1f", it)} · $count ${if (count == 1) "review" else "reviews"}" } ?: "No ratings yet",
                                    style = MaterialTheme.typography.bodyMedium,
                                    color = colors.mutedText,
                                )
                            }
                        }
                    }
                }
                item { SectionHeader("Cars") }
                // Cars and reviews each get a note row when empty, so their headers never stand
                // alone.
                if (current.data.cars.isEmpty()) item { NoteText("No cars listed right now.") }
                items(current.data.cars, key = { it.id }) { car ->
                    RenterCard(onClick = { onCarClick(car.id) }) {
                        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                            // Same layering as the avatar: the car icon shows through until an
                            // image is drawn over it.
                            Box(modifier = Modifier.size(width = 86.dp, height = 72.dp).clip(RoundedCornerShape(16.dp)).background(colors.brandLight), contentAlignment = Alignment.Center) {
                                Icon(Icons.Outlined.DirectionsCar, contentDescription = null, tint = colors.brandBlue)
                                AsyncImage(model = car.image_url, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
                            }
                            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                                Text(
                                    car.title ?: listOfNotNull(car.brand, car.model).joinToString(" "),
                                    style = MaterialTheme.typography.titleMedium,
                                    fontWeight = FontWeight.Bold,
                                    color = colors.brandNavy,
                                )
                                // Nulls are dropped before the join, so a city with no region
                                // shows no trailing comma.
                                Text(listOfNotNull(car.city, car.region).joinToString(", "), style = MaterialTheme.typography.bodySmall, color = colors.mutedText)
                                // roundToInt rounds to the nearest whole number, with halves going
                                // up, so 249.5 shows "GHS 250 / day". A null price hides the line.
                                car.daily_price?.let { Text("GHS ${it.roundToInt()} / day", fontWeight = FontWeight.SemiBold, color = colors.brandBlue) }
                            }
                        }
                    }
                }
                item { SectionHeader("Reviews") }
                if (current.data.reviews.isEmpty()) item { NoteText("No reviews yet.") }
                // All rows share one LazyColumn, so review keys must be unique across the whole
                // list, including the car keys above.
                items(current.data.reviews, key = { it.id }) { review ->
                    RenterCard {
                        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(review.user?.full_name ?: "Guest", modifier = Modifier.weight(1f), fontWeight = FontWeight.Bold, color = colors.brandNavy)
                                review.rating?.let { Text("★ $it", color = colors.brandBlue, fontWeight = FontWeight.SemiBold) }
                            }
                            // A null or blank comment is skipped rather than drawn as an empty
                            // line.
                            review.comment?.takeIf { it.isNotBlank() }?.let { Text(it, style = MaterialTheme.typography.bodyMedium, color = colors.textPrimary) }
                            review.created_at?.let { Text(displayTime(it), style = MaterialTheme.typography.labelSmall, color = colors.mutedText) }
                        }
                    }
                }
            }
        }
    }
}

/** A plain page of headed paragraphs. */
@Composable
private fun InfoPage(title: String, onBack: () -> Unit, vararg sections: Pair<String, String>) {
    RenterPage(title, onBack) {
        // No key is given, so rows are keyed by position. Each Pair is split into heading and
        // body, and the vararg order is the order of the cards.
        items(sections.toList()) { (heading, body) ->
            RenterCard {
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    SectionHeader(heading)
                    Text(body, style = MaterialTheme.typography.bodyMedium, color = LocalDalrenorColors.current.textPrimary)
                }
            }
        }
    }
}

/** Help and the rules the app runs by, one page each. */
@Composable
fun SupportLegalScreen(
    onBack: () -> Unit,
    onGoContact: () -> Unit,
    onGoPrivacy: () -> Unit,
    onGoProtection: () -> Unit,
    onGoCancellation: () -> Unit,
    onGoMarketing: () -> Unit,
) {
    val colors = LocalDalrenorColors.current
    RenterPage("Support & legal", onBack) {
        // The intro is a plain item outside any card, so it sits directly on the page background.
        item { Text("Help with trips, payments and your account, and the rules every booking follows.", style = MaterialTheme.typography.bodyMedium, color = colors.mutedText) }
        item {
            // Each ActionRow only calls the matching callback. Which page opens is decided by
            // whoever supplies them.
            RenterCard {
                ActionRow("Contact us", Icons.Outlined.MailOutline, onGoContact)
                HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), color = colors.border)
                ActionRow("Privacy policy", Icons.Outlined.Lock, onGoPrivacy)
                HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), color = colors.border)
                ActionRow("Protection", Icons.Outlined.Shield, onGoProtection)
                HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), color = colors.border)
                ActionRow("Cancellation policy", Icons.Outlined.CalendarMonth, onGoCancellation)
                HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), color = colors.border)
                ActionRow("About Dalrenor", Icons.Outlined.Campaign, onGoMarketing)
            }
        }
    }
}

@Composable
fun ContactScreen(onBack: () -> Unit) {
    // Static copy only: nothing here reads the view model, so these pages look the same for every
    // user.
    InfoPage(
        "Contact us", onBack,
        "Questions about a trip" to "Message your host from Messages. Keep pickup, delivery and timing details there, so both of you can see what was agreed.",
        "Account and payments" to "Write to support@rentals.example from the e-mail you sign in with, and add your booking reference if you have one.",
        "Something went wrong" to "If there is a problem with the car, tell your host in Messages first, then write to us so we can follow up.",
    )
}

@Composable
fun PrivacyScreen(onBack: () -> Unit) {
    InfoPage(
        "Privacy policy", onBack,
        "What we keep" to "Your e-mail, the profile you fill in (name, phone, region, city and photo), your bookings, saved cars and messages.",
        "Hosts" to "When you apply to host, the ID photos you upload are kept to review your application.",
        "Payments" to "You pay in Paystack's secure checkout. Your payment details are entered there, not in the app.",
        "Usage events" to "Anonymous usage events, such as searches and bookings started, are collected only if you allow them.",
        "Notifications" to "Your device's push token is used to send the notifications you keep switched on.",
    )
}

@Composable
fun ProtectionScreen(onBack: () -> Unit) {
    InfoPage(
        "Protection", onBack,
        "Checked hosts and cars" to "Every host applies with ID documents, and a car is listed for guests only once it is approved.",
        "Insurance and deposit" to "A host may add insurance per booking and a security deposit. Both are in the price breakdown before you pay.",
        "No hidden fees" to "The total shown before payment is the amount you pay, including any delivery or outside-region fee.",
        "Keep it in the app" to "Pay only through the checkout and agree details in Messages, so there is a record if you need our help.",
    )
}

@Composable
fun CancellationPolicyScreen(onBack: () -> Unit) {
    InfoPage(
        "Cancellation policy", onBack,
        "Each car's policy" to "Every host chooses a cancellation policy when listing a car. Ask the host in Messages if you are unsure before you book.",
        "Requests and Instant Book" to "With Instant Book, a trip is confirmed right after payment. Otherwise the host approves or declines your request, and a decline comes with the host's reason.",
        "Unpaid bookings" to "Your dates are held only while you pay. A booking that is not paid is not confirmed.",
    )
}

@Composable
fun MarketingPagesScreen(onBack: () -> Unit) {
    // Each Pair becomes one card in the order given. Editing the copy changes no behaviour.
    InfoPage(
        "About Dalrenor", onBack,
        "Rent from local hosts" to "Find cars across Ghana, from hatchbacks to vans, and book them by the day.",
        "Pickup or delivery" to "Pickup means you meet at the listing area and no delivery fee is charged. Delivery means the host brings the car to your preferred handoff point.",
        "Host your car" to "Start hosting to unlock listings, approvals, earnings, and host support tools.",
        "Stay in the loop" to "Switch on news and announcements in your notification settings to hear about new cars and features.",
    )
}
