// Stand-in radio station for the app's radio screen and the practice's ambient stream (the real
// station's address can't be reached here). A small playlist runs round the clock:
//   GET /api/stream/nowplaying → the current track, computed from the clock: a plain line
//                                "Исполнитель — Название" (JSON with Accept: application/json)
//   GET /listen                → the current track's generated tone as a 60 s WAV (Range supported)
// Mounted by server.js; or alone: node stubs/radio.js   (env RADIO_PORT, default 8788; binds 127.0.0.1).
'use strict';
const http = require('node:http');

const PLAYLIST = [
  { artist: 'Соул Оранжери', title: 'Утренний сад', duration: 240, freq: 220 },
  { artist: 'Тихая вода', title: 'Дыхание моря', duration: 300, freq: 196 },
  { artist: 'Поющие чаши', title: 'Звук тишины', duration: 180, freq: 261.63 },
  { artist: 'Лесной ветер', title: 'Вечерний покой', duration: 270, freq: 174.61 },
];
const CYCLE = PLAYLIST.reduce((s, t) => s + t.duration, 0);
const song = (t) => ({ title: t.title, artist: t.artist, text: `${t.artist} — ${t.title}` });

function current(ms = Date.now()) {
  let at = Math.floor(ms / 1000) % CYCLE, i = 0;
  while (at >= PLAYLIST[i].duration) at -= PLAYLIST[i++].duration;
  return { i, elapsed: at };
}

function nowPlaying(base) {
  const { i, elapsed } = current(), t = PLAYLIST[i];
  return { station: { name: 'Soul FM (заглушка)', listen_url: `${base}/listen` },
    now_playing: { song: song(t), elapsed, duration: t.duration, remaining: t.duration - elapsed },
    playing_next: { song: song(PLAYLIST[(i + 1) % PLAYLIST.length]) },
    ...song(t) };
}

// 60 s, 22050 Hz, 16-bit mono: the track's tone and its fifth, swelling slowly.
const RATE = 22050, SECONDS = 60, wavs = new Map();
function wav(i) {
  if (wavs.has(i)) return wavs.get(i);
  const n = RATE * SECONDS, buf = Buffer.alloc(44 + n * 2), f = PLAYLIST[i].freq;
  buf.write('RIFF', 0); buf.writeUInt32LE(36 + n * 2, 4); buf.write('WAVEfmt ', 8);
  buf.writeUInt32LE(16, 16); buf.writeUInt16LE(1, 20); buf.writeUInt16LE(1, 22);
  buf.writeUInt32LE(RATE, 24); buf.writeUInt32LE(RATE * 2, 28); buf.writeUInt16LE(2, 32); buf.writeUInt16LE(16, 34);
  buf.write('data', 36); buf.writeUInt32LE(n * 2, 40);
  for (let k = 0; k < n; k++) {
    const t = k / RATE, swell = 0.6 + 0.4 * Math.sin(2 * Math.PI * t / 10);
    const v = swell * (0.6 * Math.sin(2 * Math.PI * f * t) + 0.4 * Math.sin(2 * Math.PI * f * 1.5 * t));
    buf.writeInt16LE(Math.round(v * 0.35 * 32767), 44 + k * 2);
  }
  wavs.set(i, buf);
  return buf;
}

/** Answers the radio paths; returns false for any other path. */
function handle(req, res, url) {
  if (url.pathname === '/api/stream/nowplaying' && req.method === 'GET') {
    // The app (fetchNowPlaying) shows the raw body, so the default answer is one plain line;
    // a client that asks for application/json gets the details.
    const np = nowPlaying(`http://${req.headers.host || '127.0.0.1'}`), json = /application\/json/.test(req.headers.accept || '');
    const text = json ? JSON.stringify(np) : np.text;
    res.writeHead(200, { 'Content-Type': `${json ? 'application/json' : 'text/plain'}; charset=utf-8`, 'Cache-Control': 'no-store', 'Content-Length': Buffer.byteLength(text) });
    res.end(text);
    return true;
  }
  if (url.pathname !== '/listen' || (req.method !== 'GET' && req.method !== 'HEAD')) return false;
  const data = wav(current().i), m = /^bytes=(\d*)-(\d*)$/.exec(req.headers.range || '');
  let start = 0, end = data.length - 1;
  if (m && (m[1] || m[2])) {
    if (m[1]) { start = +m[1]; if (m[2]) end = Math.min(+m[2], end); } else start = Math.max(0, data.length - m[2]);
    if (start > end) {
      res.writeHead(416, { 'Content-Range': `bytes */${data.length}` });
      res.end();
      return true;
    }
  }
  res.writeHead(m && (m[1] || m[2]) ? 206 : 200, { 'Content-Type': 'audio/wav', 'Accept-Ranges': 'bytes', 'Cache-Control': 'no-store',
    'Content-Length': end - start + 1, ...(m && (m[1] || m[2]) ? { 'Content-Range': `bytes ${start}-${end}/${data.length}` } : {}) });
  res.end(req.method === 'HEAD' ? undefined : data.subarray(start, end + 1));
  return true;
}

module.exports = { handle };

if (require.main === module) {
  const port = Number(process.env.RADIO_PORT) || 8788;
  http.createServer((req, res) => {
    if (!handle(req, res, new URL(req.url, 'http://127.0.0.1'))) { res.writeHead(404); res.end(); }
  }).listen(port, '127.0.0.1', () => console.log(`radio stand-in on http://127.0.0.1:${port}`));
}
